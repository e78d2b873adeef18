/*
 * Robolectric tests of the share screen, which is built fresh before each test. A tap on the
 * compartir_redes view at a fraction of its height picks a band. The Facebook, Twitter and Anís
 * bands start browser activities derived from AbstractNavegador, the mail band starts a chooser
 * with an HTML mail, and a tap between bands starts nothing. The Facebook page is also driven
 * through its progress dialog, a load error and the back key.
 */
package com.fenbebex.monomusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Trabajos 10 y 11: las bandas de la imagen de compartir abren las páginas o el correo.
 */
@RunWith(RobolectricTestRunner.class)
public class CompartirTest {

	/**
	 * The store link is expected both inside the Facebook share URL and as the link in the mail
	 * body.
	 */
	private static final String URL_TIENDA = "http://play.google.com/store/apps/details?id=com.fenbebex.monomusic";
	
	private Compartir2 compartir;
	
	@Before
	public void abrirCompartir() {
		this.compartir = Robolectric.buildActivity(Compartir2.class).setup().get();
	}
	
	@Test
	public void laBandaDeFacebookAbreSuPaginaQueSeCargaYSeCierra() {
		final AbstractNavegador pagina = abrirPagina(0.5f, WebFacebook.class);
		final WebView navegador = (WebView) pagina.findViewById(R.id.navegador_navegador);
		// Only the start is compared, so anything that follows the store link in the share URL is
		// accepted.
		assertTrue(shadowOf(navegador).getLastLoadedUrl().startsWith("http://m.facebook.com/sharer.php?u=" + URL_TIENDA));
		assertTrue(navegador.getSettings().getJavaScriptEnabled());
		
		// La barra de progreso se cierra al llegar a 100, o con el aviso si falla la carga
		shadowOf(navegador).getWebChromeClient().onProgressChanged(navegador, 40);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(navegador).getWebChromeClient().onProgressChanged(navegador, 100);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(navegador).getWebChromeClient().onProgressChanged(navegador, 40);
		// The error arrives while the dialog is showing again after the second progress of 40.
		shadowOf(navegador).getWebViewClient().onReceivedError(navegador, -2, "sin red", "http://m.facebook.com");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Se ha producido un error"));
		
		// Back reports the key as handled, but the page counts as finishing only after a second of
		// main-looper time.
		assertTrue(pagina.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(pagina.isFinishing());
		// Lo que aún llega de la carga no vuelve a abrir la barra en la página que se cierra
		shadowOf(navegador).getWebChromeClient().onProgressChanged(navegador, 60);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		
		// Fractions 0.59 and 0.9 of the height fall in the Twitter and Anís bands; abrirPagina
		// asserts each target class.
		abrirPagina(0.59f, WebTwitter.class);
		abrirPagina(0.9f, WebAnis.class);
	}
	
	@Test
	public void laBandaDelCorreoDaElMensajeALasAplicacionesDeCorreo() {
		tocarLaBanda(0.67f);
		final Intent selector = shadowOf(this.compartir).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
		// The title is the Correo header that Mail.enviar passes to createChooser.
		assertEquals("MonoMusic", selector.getCharSequenceExtra(Intent.EXTRA_TITLE));
		
		final Intent correo = selector.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, correo.getAction());
		assertEquals("text/html", correo.getType());
		assertEquals("Esta Navidad toca MonoMusic", correo.getStringExtra(Intent.EXTRA_SUBJECT));
		// Mail.enviar sends the output of Html.fromHtml, so the text arrives as Spanned and the
		// store link survives as a URLSpan.
		final Spanned texto = (Spanned) correo.getCharSequenceExtra(Intent.EXTRA_TEXT);
		assertEquals(URL_TIENDA, texto.getSpans(0, texto.length(), URLSpan.class)[0].getURL());
		
		// Entre dos bandas no se abre nada
		tocarLaBanda(0.75f);
		assertNull(shadowOf(this.compartir).getNextStartedActivity());
	}
	
	
	/**
	 * Taps the band, asserts that the started intent targets the expected class, then builds that
	 * activity from the same intent so it receives the same extras.
	 */
	private AbstractNavegador abrirPagina(final float fraccion, final Class<? extends AbstractNavegador> clase) {
		tocarLaBanda(fraccion);
		final Intent intent = shadowOf(this.compartir).getNextStartedActivity();
		assertEquals(clase.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(clase, intent).setup().get();
	}
	
	private void tocarLaBanda(final float fraccion) {
		final View redes = this.compartir.findViewById(R.id.compartir_redes);
		// Only ACTION_DOWN is sent, so the test expects the bands to react on touch down. x is the
		// horizontal centre and y is the fraction of the height: a 1000-pixel view tapped at 0.67
		// gets y = 670.
		redes.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, redes.getWidth() / 2, redes.getHeight() * fraccion, 0));
	}
}
