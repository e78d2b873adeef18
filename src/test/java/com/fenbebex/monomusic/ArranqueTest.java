/*
 * Robolectric tests that follow the app from its launcher activity to the game. The first test
 * finds the launcher activity through the package manager and checks that it shows the splash
 * drawable. It then advances the main looper one second and expects the splash to start
 * SelectorDeLaBotella and finish. It also checks that destroying the splash before that second
 * starts nothing. The second test flips bottles with the arrows and picks the dry one.
 */
package com.fenbebex.monomusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Trabajos 1 y 2: arrancar la aplicación desde su actividad de inicio y elegir la botella.
 */
@RunWith(RobolectricTestRunner.class)
public class ArranqueTest {

	@Test
	@SuppressWarnings("unchecked")
	public void laActividadDeInicioMuestraElSplashYAlSegundoAbreElSelector() throws Exception {
		final Intent inicio = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.fenbebex.monomusic");
		// The activity class named by the launch intent is loaded by reflection; the cast to an
		// Activity subclass is unchecked, which is what the suppressed warning covers.
		final Class<? extends Activity> clase = (Class<? extends Activity>) Class.forName(inicio.getComponent().getClassName());
		final Activity splash = Robolectric.buildActivity(clase, inicio).setup().get();

		// Expects the splash image to be the first child of the content view.
		final ImageView imagen = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(R.drawable.splash, shadowOf(imagen.getDrawable()).getCreatedFromResId());
		assertFalse(splash.isFinishing());

		// Runs the main-looper tasks due within the next second; the splash must still be open
		// before this and must have launched the selector after it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		final Intent siguiente = shadowOf(splash).getNextStartedActivity();
		assertEquals(SelectorDeLaBotella.class.getName(), siguiente.getComponent().getClassName());
		// The default passed here is true, so reading false proves that the extra was sent as
		// false rather than left out.
		assertFalse(siguiente.getBooleanExtra("INVERSA", true));
		assertTrue(splash.isFinishing());
		System.out.println("La aplicación llegó a " + siguiente.getComponent().getShortClassName());

		final SelectorDeLaBotella selector = Robolectric.buildActivity(SelectorDeLaBotella.class, siguiente).setup().get();
		assertEquals(0, ((ViewFlipper) selector.findViewById(R.id.selector_de_botella)).getDisplayedChild());

		// Si se sale antes del segundo, el selector no se abre
		final ActivityController<? extends Activity> salida = Robolectric.buildActivity(clase, inicio).setup();
		// The splash is destroyed before its second runs out; the later idle then shows that no
		// activity was started.
		salida.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(shadowOf(salida.get()).getNextStartedActivity());
	}

	@Test
	public void lasFlechasCambianDeBotellaYLaElegidaVaAlJuego() {
		final SelectorDeLaBotella selector = Robolectric.buildActivity(SelectorDeLaBotella.class).setup().get();
		final ViewFlipper botellas = (ViewFlipper) selector.findViewById(R.id.selector_de_botella);

		// Right moves to page 1 and left goes back to 0. The last right leaves page 1 showing,
		// where the dry sticker is.
		selector.findViewById(R.id.flecha_derecha).performClick();
		assertEquals(1, botellas.getDisplayedChild());
		selector.findViewById(R.id.flecha_izquierda).performClick();
		assertEquals(0, botellas.getDisplayedChild());
		selector.findViewById(R.id.flecha_derecha).performClick();

		selector.findViewById(R.id.pegatina_seca).performClick();
		final Intent juego = shadowOf(selector).getNextStartedActivity();
		assertEquals(Juego.class.getName(), juego.getComponent().getClassName());
		assertEquals(SelectorDeLaBotella.TIPOS_DE_BOTELLA.SECO, juego.getSerializableExtra("TIPO_DE_BOTELLA"));
		assertTrue(selector.isFinishing());
	}
}
