/*
 * Robolectric tests of Juego as the selector opens it, driven by touches sent to the game panel
 * and by clicks on the header buttons. ShadowSuperficie swaps the SurfaceView holder for one whose
 * lockCanvas pauses 10 ms and returns a shared recording canvas, so the panel's drawing thread can
 * really run. The ShadowMediaPlayer hooks in the setup method record each new player and give
 * every sound a duration. The helper campo reads private fields, including inherited ones, by
 * reflection. Every test must call abrirJuego first, because it fills controlador, juego, panel,
 * ancho and alto.
 */
package com.fenbebex.monomusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.fenbebex.monomusic.modelo.CapaDeLlenado;
import com.fenbebex.monomusic.modelo.Cuchara;
import com.fenbebex.monomusic.modelo.IndicadorDeLlenado;
import com.fenbebex.monomusic.musica.IGestorDeLaMusica;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/**
 * Trabajos 3 a 8 y 12: la zona de juego tal como la abre el selector.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JuegoTest.ShadowSuperficie.class)
public class JuegoTest {

	/**
	 * Replaced by the create listener each time a MediaPlayer is built; tests compare it before
	 * and after an action to tell whether a new player appeared.
	 */
	private MediaPlayer ultimoReproductor;
	
	private ActivityController<Juego> controlador;
	private Juego juego;
	private PanelDeJuego panel;
	private int ancho;
	private int alto;
	/**
	 * The header's visibility right after setup, read before the main looper is idled, so it
	 * reflects the state before any delayed tasks have run.
	 */
	private int cabeceraAlAbrir;
	
	/**
	 * Runs before each test. Every data source gets a MediaInfo with a duration of 1000 ms and a
	 * preparation delay of 0.
	 */
	@Before
	public void darInformacionDeLosSonidos() {
		// Un teléfono conoce la duración de sus sonidos; Robolectric no, si no se le dice.
		ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((reproductor, sombra) -> this.ultimoReproductor = reproductor);
	}
	
	@Test
	public void laBotellaDelSelectorAbreElJuegoConSuTipoYSusCapasDimensionadas() {
		abrirJuego(SelectorDeLaBotella.TIPOS_DE_BOTELLA.SECO);
		
		assertEquals(SelectorDeLaBotella.TIPOS_DE_BOTELLA.SECO, this.juego.obtenerTipoDeBotella());
		// Las barras entran al segundo, sin parar el hilo de la pantalla
		assertEquals(View.INVISIBLE, this.cabeceraAlAbrir);
		// The sticker drawable depends on the bottle type, here the dry one.
		assertEquals(R.drawable.pegatina_seco, shadowOf(((ImageView) vista(R.id.juego_pegatina)).getDrawable()).getCreatedFromResId());
		// After the two-second idle in abrirJuego, the header, the footer, the panel and the fill
		// layer are all visible.
		for (final int id : new int[] { R.id.juego_cabecera, R.id.juego_pie, R.id.zona_de_juego_panel, R.id.juego_capa_de_llenado }) {
			assertEquals(View.VISIBLE, vista(id).getVisibility());
		}
		
		// La zona de juego queda entre la cabecera y el pie: no tapa sus botones
		final int cabecera = vista(R.id.juego_cabecera).getHeight();
		final int pie = vista(R.id.juego_pie).getHeight();
		assertTrue(cabecera > 0 && pie > 0);
		// The panel's top meets the header's bottom and its bottom meets the footer's top.
		assertEquals(vista(R.id.juego_cabecera).getBottom(), this.panel.getTop());
		// Worked example: alto 800, header 60 and footer 80 give 800 - 141 = 659 as the layer's
		// bottom.
		assertEquals(vista(R.id.juego_pie).getTop(), this.panel.getBottom());
		// El líquido llega al límite inferior calculado con la cabecera y el pie
		assertEquals(this.alto - (cabecera + pie + 1), pintarLaCapa().bottom);
	}

	@Test
	public void elDedoQueSubeOBajaDentroDeLaBotellaHaceSonarSuMuestra() throws Exception {
		abrirJuego(SelectorDeLaBotella.TIPOS_DE_BOTELLA.DULCE);
		// Follows panel.dedo.gestorDelSonido.poolDeSonidos down to the SoundPool whose shadow
		// records which resources were played.
		final SoundPool sonidos = campo(campo(campo(this.panel, "dedo"), "gestorDelSonido"), "poolDeSonidos");
		// Start at y 100 plus a tenth of the height plus 5, so the move is just over 10%; for alto
		// 800 that is 185.
		final int bajada = 100 + this.alto / 10 + 5;
		
		tocar(MotionEvent.ACTION_DOWN, this.ancho / 2, 100);
		tocar(MotionEvent.ACTION_MOVE, this.ancho / 2, bajada);
		// La botella empieza medio llena: nivel 2
		assertTrue(shadowOf(sonidos).wasResourcePlayed(R.raw.dulce_bajada_2));
		// A downward move plays only the descending sample.
		assertFalse(shadowOf(sonidos).wasResourcePlayed(R.raw.dulce_subida_2));
		
		// The test pauses 110 ms before each later move, so consecutive moves are never back to
		// back in time.
		Thread.sleep(110);
		// Moving back up to y 100 plays the rising sample of the same level.
		tocar(MotionEvent.ACTION_MOVE, this.ancho / 2, 100);
		assertTrue(shadowOf(sonidos).wasResourcePlayed(R.raw.dulce_subida_2));
		// Encendido, el gestor de la rascada suena con la subida fijada
		shadowOf(sonidos).clearPlayed();
		((IGestorDeLaMusica) campo(campo(this.panel, "dedo"), "gestorDelSonido")).encenderMusica(this.juego);
		// Switched on directly, the scratch manager plays the rising sample, the last one it was
		// set to.
		assertTrue(shadowOf(sonidos).wasResourcePlayed(R.raw.dulce_subida_2));

		// Un movimiento menor que el 10% de la pantalla no suena
		shadowOf(sonidos).clearPlayed();
		// The next move is 100 + alto/20 from the last y of 100, which is only 5% of the height.
		Thread.sleep(110);
		tocar(MotionEvent.ACTION_MOVE, this.ancho / 2, 100 + this.alto / 20);
		// Fuera de los límites (a la izquierda del 12,5% del ancho) no suena nada
		Thread.sleep(110);
		// x = 5 lies left of 12.5% of the width; for a 480-pixel width that limit is 60.
		tocar(MotionEvent.ACTION_MOVE, 5, bajada + this.alto / 10);
		assertFalse(shadowOf(sonidos).wasResourcePlayed(R.raw.dulce_bajada_2));
		assertFalse(shadowOf(sonidos).wasResourcePlayed(R.raw.dulce_subida_2));
	}

	@Test
	public void arrastrarElIndicadorLlenaLaBotellaYCambiaLasMuestras() throws Exception {
		abrirJuego(SelectorDeLaBotella.TIPOS_DE_BOTELLA.DULCE);
		final SoundPool sonidos = campo(campo(campo(this.panel, "dedo"), "gestorDelSonido"), "poolDeSonidos");
		// The spoon is switched on first, so pressing the bottle button afterwards shows that the
		// two modes exclude each other.
		vista(R.id.boton_cuchara).performClick();
		
		vista(R.id.boton_botella).performClick();
		assertEquals(R.drawable.boton_activo, fondo(R.id.boton_botella));
		assertEquals(R.drawable.boton, fondo(R.id.boton_cuchara));
		
		// El indicador empieza en la mitad de la pantalla
		tocar(MotionEvent.ACTION_DOWN, this.ancho / 2, this.alto / 2);
		// Touching the indicator creates a looping player, so the newest player is the pour sound.
		final MediaPlayer chorro = this.ultimoReproductor;
		assertTrue(chorro.isPlaying());
		assertTrue(chorro.isLooping());
		// Volver a habilitarlo no deja sonando el reproductor anterior
		((IGestorDeLaMusica) campo(this.panel, "gestorDelChorro")).habilitarMusica(this.juego);
		// Enabling the pour again ends the earlier player before a new one starts.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(chorro).getState());
		final MediaPlayer segundoChorro = this.ultimoReproductor;
		assertTrue(segundoChorro.isPlaying());
		
		// Dragging to y 60 sets the fill height to 60, and the layer is then drawn from y 60.
		tocar(MotionEvent.ACTION_MOVE, this.ancho / 2, 60);
		assertEquals(60, this.juego.obtenerAltura());
		assertEquals(60, pintarLaCapa().top);
		// A y above the screen is clamped to 0.
		tocar(MotionEvent.ACTION_MOVE, this.ancho / 2, -20);
		assertEquals(0, this.juego.obtenerAltura());
		// A y at the screen's height is clamped to the same lower limit that CapaDeLlenado uses.
		tocar(MotionEvent.ACTION_MOVE, this.ancho / 2, this.alto);
		final int limiteInferior = this.alto - (vista(R.id.juego_cabecera).getHeight() + vista(R.id.juego_pie).getHeight() + 1);
		assertEquals(limiteInferior, this.juego.obtenerAltura());
		assertEquals(limiteInferior, pintarLaCapa().top);
		
		// Lifting the finger ends the second pour player.
		tocar(MotionEvent.ACTION_UP, this.ancho / 2, this.alto);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(segundoChorro).getState());
		
		// Con la botella llena (nivel 4), el dedo que toca fuera del indicador suena más grave
		tocar(MotionEvent.ACTION_DOWN, this.ancho / 2, 50);
		tocar(MotionEvent.ACTION_MOVE, this.ancho / 2, 50 + this.alto / 10 + 5);
		assertTrue(shadowOf(sonidos).wasResourcePlayed(R.raw.dulce_bajada_4));
		
		// A second press on the bottle button switches the mode off.
		vista(R.id.boton_botella).performClick();
		assertEquals(R.drawable.boton, fondo(R.id.boton_botella));
	}

	@Test
	public void laCucharaSigueAlDedoYSuenaALataAlSoltarlaDentro() throws Exception {
		abrirJuego(SelectorDeLaBotella.TIPOS_DE_BOTELLA.DULCE);
		final Cuchara cuchara = campo(this.panel, "cuchara");
		// gestorDelSonido is declared in Dedo, the superclass of Cuchara; campo finds it because
		// it walks up the superclasses.
		final SoundPool sonidos = campo(campo(cuchara, "gestorDelSonido"), "poolDeSonidos");
		// Bottle mode is turned on first, so pressing the spoon button also turns the bottle
		// button off.
		vista(R.id.boton_botella).performClick();
		
		vista(R.id.boton_cuchara).performClick();
		assertEquals(R.drawable.boton_activo, fondo(R.id.boton_cuchara));
		assertEquals(R.drawable.boton, fondo(R.id.boton_botella));
		
		tocar(MotionEvent.ACTION_DOWN, 100, 100);
		// The spoon follows the finger to (200, 185 for alto 800) and, being a Dedo, also plays
		// the scratch sample.
		tocar(MotionEvent.ACTION_MOVE, 200, 100 + this.alto / 10 + 5);
		assertEquals(200, cuchara.getX());
		assertEquals(100 + this.alto / 10 + 5, cuchara.getY());
		assertTrue(shadowOf(sonidos).wasResourcePlayed(R.raw.dulce_bajada_2));
		
		// Releasing the spoon inside the bottle creates a player that plays once and does not
		// loop.
		tocar(MotionEvent.ACTION_UP, 200, 150);
		final MediaPlayer tin = this.ultimoReproductor;
		assertTrue(tin.isPlaying());
		assertFalse(tin.isLooping());
		
		// Un gesto que empieza fuera (por encima de 35 píxeles) no suena al soltarlo dentro
		tocar(MotionEvent.ACTION_DOWN, 100, 10);
		// No new player is created, and the earlier one has reached END.
		tocar(MotionEvent.ACTION_UP, 100, 150);
		assertSame(tin, this.ultimoReproductor);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(tin).getState());
	}

	@Test
	public void elBotonDeLaMusicaArrancaYParaElVillancico() {
		abrirJuego(SelectorDeLaBotella.TIPOS_DE_BOTELLA.DULCE);
		
		vista(R.id.boton_musica).performClick();
		final MediaPlayer villancico = this.ultimoReproductor;
		assertTrue(villancico.isPlaying());
		assertTrue(villancico.isLooping());
		assertEquals(R.drawable.boton_activo, fondo(R.id.boton_musica));
		
		vista(R.id.boton_musica).performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(villancico).getState());
		assertEquals(R.drawable.boton, fondo(R.id.boton_musica));
		
		// Salir del juego para la música
		vista(R.id.boton_musica).performClick();
		// The third press creates a new player, so the one checked after stopping is the running
		// one.
		assertNotSame(villancico, this.ultimoReproductor);
		// Pausing and stopping the activity ends the music and also finishes Juego.
		this.controlador.pause().stop();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(this.ultimoReproductor).getState());
		assertTrue(this.juego.isFinishing());
	}

	@Test
	public void sinElSonidoLaMusicaAvisaDelError() {
		abrirJuego(SelectorDeLaBotella.TIPOS_DE_BOTELLA.DULCE);
		// Clears the media info set up before the test, so the shadow has nothing for the carol's
		// data source and the test expects starting it to fail.
		ShadowMediaPlayer.resetStaticState();
		
		vista(R.id.boton_musica).performClick();
		assertEquals(this.juego.getString(R.string.errorArranqueMusica), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void elBotonAtrasApagaTodoYVuelveAlSelectorConLaMismaBotella() {
		abrirJuego(SelectorDeLaBotella.TIPOS_DE_BOTELLA.SECO);
		
		// Las teclas del teléfono no sacan del juego
		assertFalse(this.juego.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// The back key is reported as not handled and the game stays open.
		assertFalse(this.juego.isFinishing());
		
		vista(R.id.boton_musica).performClick();
		final MediaPlayer villancico = this.ultimoReproductor;
		vista(R.id.boton_botella).performClick();
		
		final View atras = vista(R.id.boton_atras);
		// Touch down only switches the back button to its active background; the exit follows on
		// touch up.
		atras.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(R.drawable.boton_activo, fondo(R.id.boton_atras));
		atras.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		
		// Leaving ends the carol, turns off bottle mode, hides the panel and finishes Juego.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(villancico).getState());
		assertEquals(R.drawable.boton, fondo(R.id.boton_botella));
		assertEquals(View.GONE, this.panel.getVisibility());
		assertTrue(this.juego.isFinishing());
		
		final Intent intent = shadowOf(this.juego).getNextStartedActivity();
		// The returning intent carries INVERSA as true, and the selector opens on page 1, where
		// the dry bottle was chosen.
		assertTrue(intent.getBooleanExtra("INVERSA", false));
		final SelectorDeLaBotella selector = Robolectric.buildActivity(SelectorDeLaBotella.class, intent).setup().get();
		assertEquals(1, ((ViewFlipper) selector.findViewById(R.id.selector_de_botella)).getDisplayedChild());
	}

	@Test
	public void elBotonDeCompartirParaLaMusicaYAbreLaPantallaQueSeCierraDeslizandose() {
		abrirJuego(SelectorDeLaBotella.TIPOS_DE_BOTELLA.DULCE);
		vista(R.id.boton_musica).performClick();
		final MediaPlayer villancico = this.ultimoReproductor;
		
		// Share stops the carol before it starts Compartir2.
		vista(R.id.boton_compartir).performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(villancico).getState());
		final Intent intent = shadowOf(this.juego).getNextStartedActivity();
		assertEquals(Compartir2.class.getName(), intent.getComponent().getClassName());
		
		final Compartir2 compartir = Robolectric.buildActivity(Compartir2.class, intent).setup().get();
		compartir.findViewById(R.id.compartir_cerrar).performClick();
		// Closing is delayed: Compartir2 finishes only after a second of main-looper time.
		assertFalse(compartir.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(compartir.isFinishing());
	}

	@Test
	public void mientrasViveLaSuperficieSePintaElModoActivo() throws Exception {
		abrirJuego(SelectorDeLaBotella.TIPOS_DE_BOTELLA.DULCE);
		final ShadowSuperficie.Lienzo lienzo = ShadowSuperficie.LIENZO;
		final SurfaceHolder holder = this.panel.getHolder();
		
		// Calls every registered callback as if the surface had just appeared; this is what starts
		// the thread held in hiloDelJuego.
		for (final SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		final Thread hilo = campo(this.panel, "hiloDelJuego");
		
		// La cuchara se pinta centrada donde se toca
		vista(R.id.boton_cuchara).performClick();
		tocar(MotionEvent.ACTION_DOWN, 100, 200);
		final Bitmap cuchara = ((Cuchara) campo(this.panel, "cuchara")).getCuchara();
		// Waits until the drawing thread has drawn the spoon bitmap with the position overload.
		esperarDibujo(lienzo, cuchara);
		// A few more frames (each lockCanvas pauses 10 ms) pass before the recorded position is
		// read.
		Thread.sleep(50);
		// The spoon is centred on the touch; a 64-pixel-wide bitmap touched at x 100 is drawn from
		// x 68.
		assertEquals(100 - cuchara.getWidth() / 2, lienzo.izquierda, 0);
		assertEquals(200 - cuchara.getHeight() / 2, lienzo.arriba, 0);
		vista(R.id.boton_botella).performClick();
		// In bottle mode each frame draws the indicator's bitmap instead.
		esperarDibujo(lienzo, ((IndicadorDeLlenado) campo(this.panel, "indicadorDeLlenado")).getIndicador());
		// Con el dedo no se pinta nada
		vista(R.id.boton_botella).performClick();
		// After finger mode is back, ultimo is cleared and still null 100 ms later; only the
		// position overload of drawBitmap sets it.
		Thread.sleep(100);
		lienzo.ultimo = null;
		Thread.sleep(100);
		assertNull(lienzo.ultimo);
		
		for (final SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks()) {
			// Simulates the surface going away for every callback.
			callback.surfaceDestroyed(holder);
		}
		// The thread is expected to have ended by the time surfaceDestroyed returns.
		assertFalse(hilo.isAlive());
	}
	
	
	/**
	 * Opens the selector, moves to page 1 for the dry bottle and clicks that bottle. It then
	 * builds Juego from the intent the selector started and idles the main looper two seconds.
	 */
	private void abrirJuego(final SelectorDeLaBotella.TIPOS_DE_BOTELLA tipo) {
		final SelectorDeLaBotella selector = Robolectric.buildActivity(SelectorDeLaBotella.class).setup().get();
		if (tipo == SelectorDeLaBotella.TIPOS_DE_BOTELLA.SECO) {
			selector.findViewById(R.id.flecha_derecha).performClick();
		}
		// Clicking the bottle itself starts the game, as the sticker does in ArranqueTest.
		selector.findViewById(tipo == SelectorDeLaBotella.TIPOS_DE_BOTELLA.SECO ? R.id.botella_seca : R.id.botella_dulce).performClick();
		
		this.controlador = Robolectric.buildActivity(Juego.class, shadowOf(selector).getNextStartedActivity()).setup();
		this.juego = this.controlador.get();
		// Read before the idle so that cabeceraAlAbrir keeps the state at opening.
		this.cabeceraAlAbrir = vista(R.id.juego_cabecera).getVisibility();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		this.panel = (PanelDeJuego) vista(R.id.zona_de_juego_panel);
		// The size is read from the default display, the same source CapaDeLlenado uses for its
		// lower limit.
		this.ancho = this.juego.getWindowManager().getDefaultDisplay().getWidth();
		this.alto = this.juego.getWindowManager().getDefaultDisplay().getHeight();
	}
	
	private View vista(final int id) {
		return this.juego.findViewById(id);
	}
	
	private int fondo(final int id) {
		// Returns the resource id the view's background drawable was created from, to tell boton
		// from boton_activo.
		return shadowOf(vista(id).getBackground()).getCreatedFromResId();
	}
	
	private void tocar(final int accion, final int x, final int y) {
		// The event has down and event time 0 and no meta state, and it is sent straight to the
		// panel.
		this.panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, accion, x, y, 0));
	}
	
	/**
	 * Draws the fill layer onto a fresh Lienzo. CapaDeLlenado passes Rect(0, height, width, lower
	 * limit), so top is the fill height and bottom is the limit.
	 */
	private Rect pintarLaCapa() {
		final ShadowSuperficie.Lienzo lienzo = new ShadowSuperficie.Lienzo();
		((CapaDeLlenado) vista(R.id.juego_capa_de_llenado)).draw(lienzo);
		return lienzo.destino;
	}
	
	private static void esperarDibujo(final ShadowSuperficie.Lienzo lienzo, final Bitmap imagen) throws InterruptedException {
		// Polls every 20 ms for up to 100 tries, about two seconds, until the expected bitmap was
		// the last one drawn; the assertion fails if it never was.
		for (int intento = 0; intento < 100 && lienzo.ultimo != imagen; intento++) {
			Thread.sleep(20);
		}
		assertSame(imagen, lienzo.ultimo);
	}
	
	@SuppressWarnings("unchecked")
	private static <T> T campo(final Object objeto, final String nombre) throws Exception {
		// Looks for the field on the object's class and then on each superclass in turn; if no
		// class declares it, NoSuchFieldException is thrown with the field name. The caller's type
		// decides T, unchecked.
		for (Class<?> clase = objeto.getClass(); clase != null; clase = clase.getSuperclass()) {
			try {
				final Field campo = clase.getDeclaredField(nombre);
				campo.setAccessible(true);
				return (T) campo.get(objeto);
			} catch (final NoSuchFieldException e) {
				// Se busca en la clase madre
			}
		}
		throw new NoSuchFieldException(nombre);
	}
	
	/**
	 * Como en un teléfono, la superficie da un lienzo en cada fotograma; éste anota lo que se pinta.
	 */
	@Implements(SurfaceView.class)
	public static class ShadowSuperficie extends ShadowSurfaceView {
		
		/**
		 * One shared canvas that every fake holder returns, so the drawing thread writes to it and
		 * the test thread reads from it.
		 */
		static final Lienzo LIENZO = new Lienzo();
		
		/**
		 * Records drawBitmap calls instead of drawing; the position overload serves the panel, the
		 * Rect overload serves the fill layer.
		 */
		public static class Lienzo extends Canvas {
			/**
			 * These fields are volatile because the drawing thread writes them and the test thread
			 * reads them.
			 */
			volatile Bitmap ultimo;
			volatile float izquierda;
			volatile float arriba;
			/**
			 * Not volatile: only pintarLaCapa sets and reads it, both on the test thread.
			 */
			Rect destino;
			
			Lienzo() {
				super(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
			}
			
			@Override
			public void drawBitmap(final Bitmap imagen, final float izquierda, final float arriba, final Paint paint) {
				this.izquierda = izquierda;
				this.arriba = arriba;
				this.ultimo = imagen;
			}
			
			@Override
			public void drawBitmap(final Bitmap imagen, final Rect origen, final Rect destino, final Paint paint) {
				this.destino = destino;
			}
		}
		
		private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				try {
					// HiloPrincipal loops without pausing, so this 10 ms wait limits it to about
					// 100 frames a second.
					Thread.sleep(10);
				} catch (final InterruptedException e) {
					// Restores the interrupt flag so the interruption is not lost.
					Thread.currentThread().interrupt();
				}
				return LIENZO;
			}
		};
		
		@Override @Implementation
		protected SurfaceHolder getHolder() {
			return this.holder;
		}
	}
}
