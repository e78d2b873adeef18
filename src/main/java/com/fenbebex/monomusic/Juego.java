/*
 * Runs the game screen. onCreate sizes the bottle to twice the screen width, reads the bottle type
 * from the intent to choose the label, and starts one slide animation on the bottle and label.
 * About a second later it reveals the header and footer. After the next layout it passes their
 * heights to PanelDeJuego and CapaDeLlenado, then shows and redraws both. Three toggles (spoon,
 * fill, music) keep Boolean flags that always match their button backgrounds. Turning spoon or
 * fill on turns the other off, and the music toggle drives the carol player. Leaving through the
 * back image returns to SelectorDeLaBotella; onStop stops the music and finishes.
 */
package com.fenbebex.monomusic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.fenbebex.monomusic.modelo.CapaDeLlenado;
import com.fenbebex.monomusic.musica.GestorDelVillancico;
import com.fenbebex.monomusic.musica.IGestorDeLaMusica;

import java.util.Date;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.zona_de_juego)
public class Juego extends ActividadConFlurry {

	private static final long serialVersionUID = 9061964782780826996L;

	// La actividad en el transcurso de su ciclo de vida.
	private Activity actividad;
	
	// El villancico.
	private final IGestorDeLaMusica gestorDelVillancico = new GestorDelVillancico();
	
	// Un control del estado de los botones.
	private Boolean cucharaActivada = false;
	/**
	 * Each flag is written only from the return value of activarBoton or desactivarBoton, so it
	 * always matches the background last set on its button.
	 */
	private Boolean llenadoActivado = false;
	private Boolean musicaActivada = false;
	
	// La zona de juego...
	@InjectView(R.id.juego_cabecera)
	protected RelativeLayout cabeceraDeLaZonaDeJuego;
	@InjectView(R.id.zona_de_juego_panel)
	protected PanelDeJuego zonaDeJuego;
	@InjectView(R.id.juego_pie)
	protected LinearLayout pieDeLaZonaDeJuego;    	
	/**
	 * Sized from the header and footer heights together with the panel, returned by
	 * getCapaDeLlenado and redrawn by actualizarNivelDeLlenado.
	 */
	@InjectView(R.id.juego_capa_de_llenado)
	private CapaDeLlenado capaDeLlenado;    
	
	// Botones para la aplicación
	@InjectView(R.id.boton_atras)
	protected ImageView botonParaIrAtras;
	@InjectView(R.id.boton_cuchara)
	protected ImageView botonParaLaCuchara;
	@InjectView(R.id.boton_botella)
	protected ImageView botonParaLaBotella;
	@InjectView(R.id.boton_musica)
	protected ImageView botonParaLaMusica;

	// Elementos de la botella.
	@InjectView(R.id.juego_botella)
	protected ImageView botella;

	// La pegatina del juego.
	@InjectView(R.id.juego_pegatina)
	protected ImageView pegatina;
	
	// Recibo el tipo de botella seleccionado.
	private SelectorDeLaBotella.TIPOS_DE_BOTELLA tipoDeBotellaSeleccionado;

	// La animación de la botella
	private Animation animacion;
	
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {	    	    	    	   
		super.onCreate(savedInstanceState);

		this.actividad = this;
	
	    // Ajustar la botella para que se pueda pulsar.
		final Display pantalla = this.getWindowManager().getDefaultDisplay();
		// Width is twice the display width, placed at 0,0; a 480 px display gives a 960 px wide
		// bottle, with its height following the image.
		final AbsoluteLayout.LayoutParams dimensionesDelVidrio =
				new AbsoluteLayout.LayoutParams(pantalla.getWidth() * 2, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0);
		this.botella.setLayoutParams(dimensionesDelVidrio);
		
		// Escuchar el botón de volver atrás.
		this.botonParaIrAtras.setOnTouchListener(this.irAlSelector());
		
		// Recibimos la información de la pasada actividad.
		final Bundle informacionRecibida = this.getIntent().getExtras();						
		// The enum arrives under key TIPO_DE_BOTELLA, the same key used when this screen sends the
		// type back to the selector.
		if(informacionRecibida != null) {
			this.tipoDeBotellaSeleccionado = (SelectorDeLaBotella.TIPOS_DE_BOTELLA)informacionRecibida.get("TIPO_DE_BOTELLA"); 
		}																									
		
		// Cargar la pegatina según el tipo de botella.
		switch (this.tipoDeBotellaSeleccionado) {
			
			// Only SECO and DULCE choose a label image here.
			case SECO :
				this.pegatina.setImageResource(R.drawable.pegatina_seco);
				break;
					
			case DULCE :
				this.pegatina.setImageResource(R.drawable.pegatina_dulce);					
				break;
		}					
		
		// Taken before the animations start; the delayed task measures elapsed time from it.
		final Date inicio = new Date();
		
		// Animar la botella.
        this.animacion = AnimationUtils.loadAnimation(this, R.anim.desplaza_vidrio);

		// The same Animation instance runs on both views, so the bottle and its label move
		// together.
		this.botella.startAnimation(this.animacion);	         	
		this.pegatina.startAnimation(this.animacion);
				
		// Sacar la barra superior. 
		new Handler().postDelayed(new Runnable() {			
			@Override
			public void run() {		
				// Posted 1000 ms after inicio on the UI thread, so the screen draws meanwhile. The
				// wait only tops up what is left of the 1000 ms, if the post ran early.
				final long diferenciaEnMS = new Date().getTime() - inicio.getTime();				
		
				// Tracing the numbers: if the task runs 950 ms after inicio it sleeps 50 ms; at
				// 1000 ms it sleeps 0; at 1200 ms it skips the wait.
				if(diferenciaEnMS <= 1000) {
					try {
						Thread.sleep(1000 - diferenciaEnMS);
					} 
					catch (final InterruptedException exception) {
						exception.printStackTrace();
					}
				}		
				
				// La barra superior y la inferior.				
		    	Juego.this.cabeceraDeLaZonaDeJuego.setVisibility(View.VISIBLE);  	    
		    	// The header slides in from the top and the footer from the bottom, each made
		    	// visible first so the animation can be seen.
		    	final Animation animacion = AnimationUtils.loadAnimation(Juego.this.actividad, R.anim.entra_por_arriba);
				Juego.this.cabeceraDeLaZonaDeJuego.startAnimation(animacion);			
								
				// La barra inferior.
				Juego.this.pieDeLaZonaDeJuego.setVisibility(View.VISIBLE);		    	
		    	final Animation animacionPiePantalla = AnimationUtils.loadAnimation(Juego.this.actividad, R.anim.entra_por_abajo);
				Juego.this.pieDeLaZonaDeJuego.startAnimation(animacionPiePantalla);				
				
				// La zona de juego.
				Juego.this.cabeceraDeLaZonaDeJuego.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override @SuppressWarnings("deprecation")
					public void onGlobalLayout() {
						// Removed before doing any work, so the sizing below runs once and not on
						// every later layout pass.
						Juego.this.cabeceraDeLaZonaDeJuego.getViewTreeObserver().removeGlobalOnLayoutListener(this);												

						// The header and footer heights are known only after layout, which is why
						// both layers get them here and not in onCreate.
						Juego.this.zonaDeJuego.fijarDimensiones(Juego.this.cabeceraDeLaZonaDeJuego.getHeight(), Juego.this.pieDeLaZonaDeJuego.getHeight());
						Juego.this.zonaDeJuego.mostrar();
						Juego.this.zonaDeJuego.invalidate();
						
						Juego.this.capaDeLlenado.fijarDimensiones(Juego.this.cabeceraDeLaZonaDeJuego.getHeight(), Juego.this.pieDeLaZonaDeJuego.getHeight());
						Juego.this.capaDeLlenado.mostrar();
						Juego.this.capaDeLlenado.invalidate();						
											
						// Only the fill layer gets an entry animation; the panel appears at once.
						Juego.this.capaDeLlenado.startAnimation(
								AnimationUtils.loadAnimation(Juego.this.actividad, R.anim.entra_por_abajo));														
					}
				});												
				// The first layout ran before this post, so another is asked for the listener.
				Juego.this.cabeceraDeLaZonaDeJuego.requestLayout();
			}		
		}, 1000);
	}

	
	@Override
	public boolean onKeyDown(final int teclaPulsada, final KeyEvent evento) {				
		// Key events never reach the default Activity handling, and false is returned for every
		// key.
		return false;
	}
	
	
	@Override
	public void onStop() {
		// Any exception thrown while stopping, logging, stopping the music or finishing is
		// swallowed, so onStop always returns normally.
		try {
			super.onStop();			
			FlurryAgent.logEvent("Dejar de jugar saliendo de la aplicación", true);		
			
			// Stopping always ends the music and finishes the activity, so coming back to the app
			// does not return to this screen.
			this.desactivarBotonDeLaMusica();		
			this.finish();
		}
		catch(final Exception exception) { }
	}
	
	
	private View.OnTouchListener irAlSelector() {
		return new View.OnTouchListener() {

			@Override 
			public boolean onTouch(final View vista, final MotionEvent evento) {
				// DOWN only highlights the button; UP runs the whole exit sequence.
				switch (evento.getAction()) {

					case MotionEvent.ACTION_DOWN :
						Juego.this.botonParaIrAtras.setBackgroundResource(R.drawable.boton_activo);
						break;
					
					case MotionEvent.ACTION_UP :
						FlurryAgent.logEvent("Dejar de jugar volviendo a la selección de botellas", true);
						
						// All three toggles are switched off first, so the music stops and the
						// panel modes are reset before leaving.
						Juego.this.desactivarBotonDeLaMusica();				
						Juego.this.desactivarBotonDeLaCuchara();													
						Juego.this.desactivarBotonDeLlenadoDeLaBotella();											
						
						Juego.this.cabeceraDeLaZonaDeJuego.startAnimation(
								AnimationUtils.loadAnimation(vista.getContext(), R.anim.sale_por_arriba));						
											     								    
				    	Juego.this.pieDeLaZonaDeJuego.startAnimation(
				    			AnimationUtils.loadAnimation(vista.getContext(), R.anim.sale_por_abajo));				    
				    	
				    	Juego.this.zonaDeJuego.ocultar();
				    	Juego.this.zonaDeJuego.invalidate();
				    	
				    	Juego.this.capaDeLlenado.ocultar();
				    	Juego.this.capaDeLlenado.invalidate();		    						    	
				    	
						// The bottle type goes back under the same key onCreate reads, and INVERSA
						// is set to true on this path.
						final Intent intent = new Intent(Juego.this.actividad, SelectorDeLaBotella.class);	
						intent.putExtra("TIPO_DE_BOTELLA", Juego.this.tipoDeBotellaSeleccionado);
						intent.putExtra("INVERSA", true);
						
						Juego.this.startActivity(intent);
						// Finishing right after starting the selector keeps this game off the back
						// stack. The code below still runs, because finish() does not return
						// early.
						Juego.this.finish();
						
						Juego.this.botonParaIrAtras.setBackgroundResource(R.drawable.boton);
						break;					 
				}
				
				return true;
			}
		}; 
	}
	
	
	/**
	 * Bound as a click handler. Turning fill on also turns the spoon off, but turning fill off
	 * leaves the spoon alone. For example, with the spoon on, a press turns fill on and the spoon
	 * off.
	 */
	public void modificarLlenadoDeLaBotella(final View imagen) {	
		if(this.llenadoActivado) {
			this.desactivarBotonDeLlenadoDeLaBotella();
		}
		else {		
			this.activarBotonDeLlenadoDeLaBotella();
			this.desactivarBotonDeLaCuchara();		
		}
	}

		
	public void modificarQueSeVeaLaCuchara(final View imagen) {
		if(this.cucharaActivada) {
			this.desactivarBotonDeLaCuchara();
		}
		else {
			this.activarBotonDeLaCuchara();
			this.desactivarBotonDeLlenadoDeLaBotella();
		}
	}
	
	
	/**
	 * The music toggle is independent of the spoon and fill toggles.
	 */
	public void modificarEstadoDeLaMusica(final View imagen) {	
		if(this.musicaActivada) {
			this.desactivarBotonDeLaMusica();
		}
		else {
			this.activarBotonDeLaMusica();
		}
	}

	
	/**
	 * Stops the music before starting Compartir2, which slides in from the bottom; this activity
	 * is not finished here.
	 */
	public void compartirAplicacion(final View imagen) {
		FlurryAgent.logEvent("Va a compartir la aplicación", true);
		
		// Hay que parar la música.
		this.desactivarBotonDeLaMusica();				

		this.startActivity(new Intent(this, Compartir2.class));        
		this.overridePendingTransition(R.anim.animated_activity_slide_bottom_in, 0);
	}
	

	/**
	 * Each activate/deactivate method logs an event, stores the helper's return value in its flag,
	 * switches the panel mode and redraws the panel.
	 */
	private void activarBotonDeLlenadoDeLaBotella() {
		FlurryAgent.logEvent("Activa el llenado de la botella", true);
						
		this.llenadoActivado = activarBoton(this.botonParaLaBotella);
		this.zonaDeJuego.activarElLlenado();
		
		this.zonaDeJuego.invalidate();
	}
	
	
	private void activarBotonDeLaCuchara() {
		FlurryAgent.logEvent("Activa la cuchara", true);
			
		this.cucharaActivada = activarBoton(this.botonParaLaCuchara);
		this.zonaDeJuego.activarLaCuchara();
		
		this.zonaDeJuego.invalidate();
	}
	
	
	private void activarBotonDeLaMusica() {
		FlurryAgent.logEvent("Activa el villancico", true);
		
		this.musicaActivada = Juego.activarBoton(this.botonParaLaMusica);
		// The carol player receives this activity as its context; no view is redrawn for music.
		this.gestorDelVillancico.encenderMusica(this);
	}
	
	
	private void desactivarBotonDeLlenadoDeLaBotella() {
		FlurryAgent.logEvent("Desactiva llenado de la botella", true);
		
		this.llenadoActivado = desactivarBoton(this.botonParaLaBotella);
		this.zonaDeJuego.desactivarElLlenado();		
		
		this.zonaDeJuego.invalidate();
	}
	
	
	private void desactivarBotonDeLaCuchara() {
		FlurryAgent.logEvent("Desactiva la cuchara", true);
		
		this.cucharaActivada = desactivarBoton(this.botonParaLaCuchara);
		this.zonaDeJuego.desactivarLaCuchara();
		
		this.zonaDeJuego.invalidate();
	}
	
	
	private void desactivarBotonDeLaMusica() {
		FlurryAgent.logEvent("Desactiva el villancico", true);
		
		this.musicaActivada = Juego.desactivarBoton(this.botonParaLaMusica); 
		this.gestorDelVillancico.pararMusica(this);
	}	
	
	
	/**
	 * Returns the new flag value, so callers can set the background and the state in one
	 * statement.
	 */
	private static Boolean desactivarBoton(final View boton) {
		boton.setBackgroundResource(R.drawable.boton);
		return false;
	}
	
	
	private static Boolean activarBoton(final View boton) {
		boton.setBackgroundResource(R.drawable.boton_activo);
		return true;
	}
	

	/**
	 * Gives other components access to the bottle type chosen in onCreate.
	 */
	public SelectorDeLaBotella.TIPOS_DE_BOTELLA obtenerTipoDeBotella() {		
		return this.tipoDeBotellaSeleccionado;
	}
	
	
	public int obtenerAltura() {
		return this.zonaDeJuego.obtenerAltura();
	}
	
	
	/**
	 * Redraws only the fill layer, not the panel.
	 */
	public void actualizarNivelDeLlenado() {				
		this.capaDeLlenado.invalidate();	
	}
	

	public CapaDeLlenado getCapaDeLlenado() {
		return this.capaDeLlenado;
	}
}
