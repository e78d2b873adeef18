package com.fenbebex.monomusic;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.flurry.android.FlurryAgent;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Lets the user pick the sweet or dry bottle and starts Juego with the choice.
 */
@ContentView(R.layout.selector_de_botella)
public class SelectorDeLaBotella extends ActividadConFlurry {

  private static final long serialVersionUID = 9061964782780826996L;

  private TIPOS_DE_BOTELLA tipoDeBotellaSeleccionado;
  private Animation animacion;

  @InjectView(R.id.botella_dulce)
  protected ImageView botella_dulce;
  @InjectView(R.id.botella_seca)
  protected ImageView botella_seca;
  @InjectView(R.id.pegatina_dulce)
  protected ImageView pegatina_dulce;
  @InjectView(R.id.pegatina_seca)
  protected ImageView pegatina_seca;
  @InjectView(R.id.selector_de_botella)
  protected ViewFlipper botella;
  @InjectView(R.id.flecha_izquierda)
  protected ImageView flecha_izquierda;
  @InjectView(R.id.flecha_derecha)
  protected ImageView flecha_derecha;

  public static enum TIPOS_DE_BOTELLA {
    SECO, DULCE
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);    

    // Recuperar información sobre la pantalla
    Display pantalla = getWindowManager().getDefaultDisplay();

    // Calcular el tamaño del vidrio según la pantalla y redimensionarlo
    AbsoluteLayout.LayoutParams dimensionesDelVidrio = new AbsoluteLayout.LayoutParams(pantalla.getWidth() * 2, AbsoluteLayout.LayoutParams.FILL_PARENT, 0, 0);

    // Aplicamos el redimensionado al ancho que habíamos calculado anteriormente
    botella_dulce.setLayoutParams(dimensionesDelVidrio);
    // Both glass images share one LayoutParams twice the screen width (960 pixels on a 480-wide
    // screen) and full height, leaving room for the glass to slide.
    botella_seca.setLayoutParams(dimensionesDelVidrio);
    
    // Guardar información enviada por parte de la pantalla de inicio
    Bundle informacionRecibida = getIntent().getExtras();

    // ¿se recibió información?
    if (informacionRecibida != null) {

      // Recuperar el tipo de botella seleccionado
      tipoDeBotellaSeleccionado = (TIPOS_DE_BOTELLA) informacionRecibida.get("TIPO_DE_BOTELLA");

      // ¿La animación por defecto es la inversa?
      Boolean inversa = informacionRecibida.getBoolean("INVERSA");

      // Cargar la animación inversa para que se desplace hacia la derecha
      if (Boolean.TRUE.equals(inversa)) {
        
        // Only reached when INVERSA is true, which expects TIPO_DE_BOTELLA in the extras too; when
        // INVERSA is false or missing the received type is ignored and the sweet bottle is shown.
        // Bottle and sticker share one animation so they move together.
        animacion = AnimationUtils.loadAnimation(this, R.anim.desplaza_vidrio_invertido);

        // Mostrar el tipo de botella que se recibió
        switch (tipoDeBotellaSeleccionado) {

          // Child 1 is the dry bottle and child 0 the sweet one; the flipper's child order must
          // match these indices.
          case SECO:
            
            // Mostrar la botella seca y su pegatina
            botella.setDisplayedChild(1);
            botella_seca.startAnimation(animacion);
            pegatina_seca.startAnimation(animacion);

            break;

          case DULCE:
            
            // Mostrar la botella dulce y su pegatina
            botella.setDisplayedChild(0);
            botella_dulce.startAnimation(animacion);
            pegatina_dulce.startAnimation(animacion);
            
            break;

        }
        
      } else { // Cambiar a la configuración por defecto

        // Por defecto seleccionar la botella dulce
        tipoDeBotellaSeleccionado = TIPOS_DE_BOTELLA.DULCE;

        // Mostrar la botella dulce y su pegatina
        botella.setDisplayedChild(0);
        
      }
      
    } else {

      // Por defecto seleccionar la botella dulce
      tipoDeBotellaSeleccionado = TIPOS_DE_BOTELLA.DULCE;
      
      // Mostrar la botella dulce y su pegatina
      botella.setDisplayedChild(0);
      
    }

  }

  /**
   * Animations are set before switching the child because the flipper applies them on the change.
   * Sweet enters from the left, dry from the right.
   */
  public void mostrarLaBotellaDulce(View imagen) {

    FlurryAgent.logEvent("Cambiar a la botella dulce", true);    

    // Cargar la animación para entrar/salir
    botella.setInAnimation(this, R.anim.entra_por_la_izquierda);
    botella.setOutAnimation(this, R.anim.sale_por_la_derecha);    

    // Mostrar la botella dulce
    botella.setDisplayedChild(0);

    // Anotar el tipo de botella seleccionada
    tipoDeBotellaSeleccionado = TIPOS_DE_BOTELLA.DULCE;
    
  }

  public void mostrarLaBotellaSeca(View imagen) {
    
    FlurryAgent.logEvent("Cambiar a la botella seca", true);
    
    // Cargar la animación para entrar/salir
    botella.setInAnimation(this, R.anim.entra_por_la_derecha);
    botella.setOutAnimation(this, R.anim.sale_por_la_izquierda);

    // Mostrar la botella seca
    botella.setDisplayedChild(1);

    // Anotar el tipo de botella seleccionada
    tipoDeBotellaSeleccionado = TIPOS_DE_BOTELLA.SECO;
    
  }

  public void irAJugarConLaBotella(View imagen) {
    
    // The true flag logs a timed event.
    FlurryAgent.logEvent("Jugar con la botella " + tipoDeBotellaSeleccionado, true);

    // Ir a la zona de juego, y enviar el parametro con la botella seleccionada
    Intent intent = new Intent(this, Juego.class);
    intent.putExtra("TIPO_DE_BOTELLA", tipoDeBotellaSeleccionado);

    startActivity(intent);      
    // Finishing removes the selector, so Back from Juego does not return here.
    finish();

  }

}
