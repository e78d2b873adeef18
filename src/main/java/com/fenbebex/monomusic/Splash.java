package com.fenbebex.monomusic;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import roboguice.inject.ContentView;

/**
 * Shows the splash layout for one second, then opens the bottle selector.
 */
@ContentView(R.layout.splash)
public class Splash extends ActividadConFlurry {

  private static final long serialVersionUID = -293658723499077586L;
  
  private ProgressDialog panelDeProgreso;
  
  private Handler temporizador;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    
    super.onCreate(savedInstanceState);
    
    // Arrancar en el hilo principal el temporizador para mostrar la pantalla de inicio durante un segundo
    this.temporizador = new Handler();
    this.temporizador.postDelayed(new Runnable() {

      // Runs on the main thread through the Handler created in onCreate.
      public void run() {

        // Arrancar el cuadro de diálogo
        panelDeProgreso = ProgressDialog.show(Splash.this, "", "Cargando...", true);
        
        // INVERSA false makes the selector show the sweet bottle with no entry animation.
        Intent intent = new Intent(Splash.this, SelectorDeLaBotella.class);

        // Indicar que la animación de los desplazamientos debe ser normal (de derecha a izquierda)
        intent.putExtra("INVERSA", false);
        
        // Arrancar la siguiente actividad y cerrar esta
        startActivity(intent);
        
        // Cerrar el panel de progreso
        panelDeProgreso.dismiss();
        
        finish();
        
      }
      
    }, 1000);

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Si se sale antes del segundo, no se abre el selector
    this.temporizador.removeCallbacksAndMessages(null);
  }

}
