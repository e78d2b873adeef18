/*
 * Runs a share screen built from one image whose regions act as buttons. A touch listener maps the
 * touch point to an action, using fractions of the image height plus a horizontal band around the
 * screen centre. The four actions open the WebAnis, WebFacebook or WebTwitter activities, or send
 * an HTML email through Mail.enviar. onCreate attaches that listener and computes the screen
 * centre it relies on. Closing, either from a view click or from onStop, logs a Flurry event and
 * slides both images out; the activity finishes when the animation ends.
 */
package com.fenbebex.monomusic;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.fenbebex.monomusic.mail.Correo;
import com.fenbebex.monomusic.mail.Mail;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.compartir2)
public class Compartir2 extends ActividadConFlurry {

	private static final long serialVersionUID = 9061964782780826996L;
		
	// Las imágenes para ver si se pincha o no en una zona.
	@InjectView(R.id.compartir_redes)
	private ImageView imagenParaCompartir;

	@InjectView(R.id.compartir_cerrar)
	private ImageView imagenParaCerrar;
	
	// Porcentajes para detectar en qué zona está el usuario.
	private static final float PORCENTAJE_SUPERIOR_FACEBOOK = 0.467f;
	/**
	 * Bands from top to bottom: Facebook 0.467–0.55, Twitter 0.55–0.632, email 0.632–0.714 of the
	 * image height. Each upper bound is where the next band starts. For an image 1000 px tall,
	 * y=600 lands in Twitter.
	 */
	private static final float PORCENTAJE_SUPERIOR_TWITTER = 0.55f;
	private static final float PORCENTAJE_SUPERIOR_EMAIL = 0.632f;
	private static final float PORCENTAJE_INFERIOR_EMAIL = 0.714f;
	
	/**
	 * The secrets band covers 0.83–0.98 of the image height. It is tested first and has no
	 * horizontal limit, so it spans the full width.
	 */
	private static final float PORCENTAJE_SUPERIOR_SECRETOS = 0.83f;
	private static final float PORCENTAJE_INFERIOR_SECRETOS = 0.98f;
		
	/**
	 * Placed inside the link at the end of the email body.
	 */
	private static final String URL_WEB = "http://play.google.com/store/apps/details?id=com.fenbebex.monomusic";
	
	// Datos para el correo.
	private static final String MAIL_CABECERA = "MonoMusic"; 
	private static final String MAIL_ASUNTO = "Esta Navidad toca MonoMusic";
	
	// El centro de la pantalla.
	private int centroDeLaPantalla;
		
	@Override
	public void onCreate(final Bundle savedInstanceState) {	    	
		super.onCreate(savedInstanceState);

		// Only the share image gets this listener; the closing image starts the exit animation
		// together with it in cerrar().
		this.imagenParaCompartir.setOnTouchListener(this.compartir());
		
		final Display pantalla = this.getWindowManager().getDefaultDisplay(); 		
		// Half the display width in pixels; a 480 px wide display gives 240. It centres the
		// horizontal band in the touch listener.
		this.centroDeLaPantalla = (int) (pantalla.getWidth() * 0.5);
	}	
	
	
	@Override
	public void onStop() {
		super.onStop();
		
		// Logs the leave event, then closes with the same animation as a click would.
		FlurryAgent.logEvent("Dejar de jugar saliendo de la aplicación", true);
		
		this.cerrar();
	}
	
	
	/**
	 * Public and taking a View so it can serve as a click handler; it logs its own event and then
	 * shares the private close path.
	 */
	public void cerrar(final View imagen) {
		FlurryAgent.logEvent("Cierra la ventana de compartir", true);
		this.cerrar();
	}
	
	
	/**
	 * One Animation instance is started on both images, and the activity finishes from its end
	 * callback rather than at once.
	 */
	private void cerrar() {
        final Animation salida =
        	AnimationUtils.loadAnimation(this, R.anim.animated_activity_slide_bottom_out);
        salida.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationRepeat(final Animation animation) { }

			
			@Override
			public void onAnimationStart(final Animation animation) { }

			
			@Override
			public void onAnimationEnd(final Animation animation) {
				Compartir2.this.finish();				
			}        	
        });

		this.imagenParaCompartir.startAnimation(salida);
		this.imagenParaCerrar.startAnimation(salida);
	}	
	
	
	private View.OnTouchListener compartir() {
		return new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(final View vista, final MotionEvent evento) {
				// Only ACTION_DOWN picks an action; returning true for every event keeps the rest
				// of the gesture on this listener.
				switch (evento.getAction()) {
					
					case MotionEvent.ACTION_DOWN :
						// With an image 1000 px tall, y=900 falls inside 830–980 and opens the
						// secrets screen wherever x is.
						if((evento.getY() >= imagenParaCompartir.getHeight() * PORCENTAJE_SUPERIOR_SECRETOS && evento.getY() <= imagenParaCompartir.getHeight() * PORCENTAJE_INFERIOR_SECRETOS)) {
							compartirSecretos();
						}
						else if(evento.getX() >= centroDeLaPantalla - vista.getWidth() * 0.5 && evento.getX() <= centroDeLaPantalla + vista.getWidth() * 0.5) {
							// Lower bounds are inclusive and upper bounds exclusive, so y exactly
							// at 0.55 of the height goes to Twitter rather than Facebook.
							if((evento.getY() >= imagenParaCompartir.getHeight() * PORCENTAJE_SUPERIOR_FACEBOOK && evento.getY() < imagenParaCompartir.getHeight() * PORCENTAJE_SUPERIOR_TWITTER)) {
								compartirPorFacebook();				
							}
							else if((evento.getY() >= imagenParaCompartir.getHeight() * PORCENTAJE_SUPERIOR_TWITTER && evento.getY() < imagenParaCompartir.getHeight() * PORCENTAJE_SUPERIOR_EMAIL)) {
								compartirPorTwitter();
							}
							else if((evento.getY() >= imagenParaCompartir.getHeight() * PORCENTAJE_SUPERIOR_EMAIL && evento.getY() <= imagenParaCompartir.getHeight() * PORCENTAJE_INFERIOR_EMAIL)) {
								compartirPorEmail();
							}
						}
						break;					
				}				
				
				return true;
			}		
		};
	}
	 
	
	/**
	 * Each opener logs its own event, starts its activity and slides it in from the bottom;
	 * passing 0 gives this screen no exit animation.
	 */
	private void compartirSecretos() {
		FlurryAgent.logEvent("Abre la web del anís", true);
		this.startActivity(new Intent(this, WebAnis.class));
		this.overridePendingTransition(R.anim.animated_activity_slide_bottom_in, 0);
    }
	
	
	private void compartirPorFacebook() {
		FlurryAgent.logEvent("Abre la web de facebook", true);
		this.startActivity(new Intent(this, WebFacebook.class));
		this.overridePendingTransition(R.anim.animated_activity_slide_bottom_in, 0);
    }
	

	private void compartirPorTwitter() {
		FlurryAgent.logEvent("Abre la web de twitter", true);
		this.startActivity(new Intent(this, WebTwitter.class));
		this.overridePendingTransition(R.anim.animated_activity_slide_bottom_in, 0);
    }
	
	
	/**
	 * Builds the body as HTML paragraphs, with the store address inserted into the closing link.
	 */
	private void compartirPorEmail() {
		FlurryAgent.logEvent("Comparte por email", true);
		final StringBuilder textoParaElCorreo = new StringBuilder();
		
		textoParaElCorreo.append("<p><b>¡LA APP PARA TOCAR LA BOTELLA DE ANÍS DEL MONO EN EL MÓVIL VUELVE CON NOVEDADES MUY SONADAS!</b></p>")
						 .append("<p>Bájate GRATIS, la versión 2.0 de Mono Music que este año está llena de divertidas sorpresas; ahora, ")
						 .append("además de elegir entre las dos variedades de Anís del Mono -Dulce o Seco, que suenan diferente-, también ")
						 .append("puedes llenar o vaciar la botella para conseguir ruidos distintos, más graves y más agudos. Y eso no es todo: ")
						 .append("también podrás utilizar una cuchara virtual o acompañarla con un villancico navideño.")
						 .append("<p><b>¡COMPÁRTELA CON TUS AMIGOS!</b><br/>")
						 .append("Esta Navidad ¡el Riquirrin vuelve a hacer ruido!</p>")
						 .append("<p><a href='")
					     .append(URL_WEB)
						 .append("'>Pulsa aquí para descargar la aplicación</a></p>");
		
		// Subject, body and header go into the Correo, which is handed to Mail.enviar together
		// with this activity.
		final Correo correo = new Correo();
				
		correo.setAsunto(MAIL_ASUNTO);
		correo.setTexto(textoParaElCorreo.toString());
		correo.setCabecera(MAIL_CABECERA);
				
		Mail.enviar(this, correo);
	}
	
}
