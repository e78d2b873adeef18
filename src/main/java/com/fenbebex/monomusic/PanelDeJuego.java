package com.fenbebex.monomusic;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.fenbebex.monomusic.hilo.HiloPrincipal;
import com.fenbebex.monomusic.modelo.Cuchara;
import com.fenbebex.monomusic.modelo.Dedo;
import com.fenbebex.monomusic.modelo.ISurfaceView;
import com.fenbebex.monomusic.modelo.IndicadorDeLlenado;
import com.fenbebex.monomusic.musica.GestorDelChorro;
import com.fenbebex.monomusic.musica.IGestorDeLaMusica;

import java.util.Date;

/**
 * Transparent surface that turns touches into sounds in one of three modes: filling, spoon or,
 * when neither flag is set, scratching the bottle with a finger. pintar draws one frame on the
 * canvas it is given.
 */
public class PanelDeJuego extends SurfaceView implements SurfaceHolder.Callback, ISurfaceView {

  public enum NIVELES_DE_LLENADO {
    NIVEL_1, NIVEL_2, NIVEL_3, NIVEL_4
  };

  private HiloPrincipal hiloDelJuego;
  private final IGestorDeLaMusica gestorDelChorro = new GestorDelChorro();
  
  private Boolean llenadoActivado = false;
  private Boolean cucharaActivada = false;
  
  private IndicadorDeLlenado indicadorDeLlenado;
  private Cuchara cuchara;
  private Dedo dedo;
  
  private Juego actividad;
  
  // Todos los valores para el indicador, representan sus coordenadas en el eje Y
  private int alturaMinima;
  private int alturaMaxima;
  private int altura;
  
  // Dimensiones y posición de la botella
  private int centroDeLaPantalla;
  private int bordeIzquierdo;
  private int bordeDerecho;
  
  // El momento en el que se evaluó la ultima rascada
  private long ultimoMomentoEvaluado = 0;
  
  // Indica si la cuchara comienza dentro de los límites de la pantalla
  private Boolean laCucharaComienzaDentro = false;
  
  // Esta paleta permite limpiar el canvas
  private final Paint clearPaint = new Paint();

  public PanelDeJuego(Context context) {
    super(context);
    
    inicializar();
  }

  public PanelDeJuego(Context contexto, AttributeSet attrs) {
    super(contexto, attrs);
    
    inicializar();
  }

  public PanelDeJuego(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    
    inicializar();
  }

  private void inicializar() {

    // The context must be a Juego activity; any other host makes this cast throw
    // ClassCastException.
    actividad = (Juego) getContext();
    Display pantalla = actividad.getWindowManager().getDefaultDisplay();

    //Dentro de esta variable y de 'altura' se guardará la posición del indicador
    alturaMinima = 0;
    // Replaced by fijarDimensiones; until then the bottom limit is computed from the full screen
    // height.
    alturaMaxima = pantalla.getHeight();
    
    // The indicator starts halfway down the screen: on an 800-pixel-high display altura is 400.
    altura = (int) (pantalla.getHeight() * 0.5);
    
    centroDeLaPantalla = (int) (pantalla.getWidth() * 0.5);
    
    bordeIzquierdo = 0;
    bordeDerecho = pantalla.getWidth();    

    llenadoActivado = false;
    cucharaActivada = false;
    
    // Se registra el callback de esta vista
    getHolder().addCallback(this);
    
    // Both sprites are centred horizontally; the spoon starts 10 pixels below alturaMinima, which
    // is still 0 here.
    indicadorDeLlenado = new IndicadorDeLlenado(BitmapFactory.decodeResource(getResources(), R.drawable.nivel_de_llenado), centroDeLaPantalla, altura);
    cuchara = new Cuchara(BitmapFactory.decodeResource(getResources(), R.drawable.cuchara), centroDeLaPantalla, alturaMinima + 10, actividad);

    dedo = new Dedo(actividad);

    
    // restablecer transparencia en el canvas
    this.setZOrderOnTop(true);
    // setZOrderOnTop with a transparent format lets the layout under the surface show through, so
    // clearPaint erases each frame to transparency rather than to a colour.
    this.getHolder().setFormat(PixelFormat.TRANSPARENT);
    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    
    // Crear el hilo principal del juego pasandole la zona de juego como parámetro
    hiloDelJuego = new HiloPrincipal(getHolder(), this);
    
    // Hacer que se puede recibir el foco por parte de esta vista
    // Con esto se consigue que el teclado u otros dispositivos puedan focalizarse en esta vista
    setFocusable(true);

  }
  
  /**
   * Called once the bounds are known. The spoon's Y is its centre: with alturaMinima 100 and a
   * 60-pixel bitmap it becomes 100 + 10 + 30 = 140. Finger and spoon get the current indicator
   * height so the liquid level matches it.
   */
  public void fijarDimensiones(int alturaMinima, int alturaMaxima) {
    
    this.alturaMinima = alturaMinima;
    this.alturaMaxima = alturaMaxima;

    // Fijar la posición inicial de la cuchara
    cuchara.setY( alturaMinima + 10 + (int)(cuchara.getCuchara().getHeight() * 0.5));

    // Fijar las nuevas dimensiones
    dedo.fijarAltura(this.altura);
    cuchara.fijarAltura(this.altura);    
    
  }

  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

  }

  public void surfaceCreated(SurfaceHolder holder) {
    
    // surfaceDestroyed drops the old thread, so a fresh HiloPrincipal is built each time the
    // surface comes back.
    if (hiloDelJuego == null) 
      hiloDelJuego = new HiloPrincipal(getHolder(), this);

    hiloDelJuego.setFuncionando(true);
    hiloDelJuego.start();
  }

  public void surfaceDestroyed(SurfaceHolder holder) {

    // The stop flag is set first, then join is repeated until it returns without interruption, so
    // this callback only returns once the thread has ended.
    boolean retry = true;
    
    if (hiloDelJuego != null) {
      
      // Decirle al hilo del juego que no debe correr
      hiloDelJuego.setFuncionando(false);
  
      // Simplemente el hilo deja de activarse. No hay razón por la que se deba 
      // interrumpir el hilo en otro lado.
  
      while (retry) {
        try {
          hiloDelJuego.join();
          retry = false;
        } catch (InterruptedException e) {
          // Hasta que la tarea no termine, continuaremos reintentándolo
        }
      }
      
    }

    // Destruir el hilo del juego
    hiloDelJuego = null;
  
  }

  /**
   * Always returns true so the view consumes the gesture and keeps receiving its MOVE and UP
   * events. Filling mode takes priority over spoon mode; otherwise touches scratch the bottle.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    
    // En el modo de llenado, al pulsar sobre el indicador se activa el audio del chorro
    
    // Pulsar la pantalla
    if (llenadoActivado) {
      
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
      
        indicadorDeLlenado.handleActionDown((int) event.getX(), (int) event.getY());
        // Only a touch on the indicator starts the pour sound; anywhere else starts a finger
        // scratch.
        if (indicadorDeLlenado.isTouched()) {

          gestorDelChorro.encenderMusica(actividad);
          
        } else {
          
          dedo.handleActionDown((int)event.getX(), (int)event.getY());
          
        }

      } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
        
        // El usuario está arrastrando la capa de llenado
        if (indicadorDeLlenado.isTouched()) {

          // Siempre se debe actualizar su posición y luego recupera la posición real
          altura =  (int) event.getY();

          // Fijar la posición del indicador de llenado
          indicadorDeLlenado.setY(altura);    

          // Recuperar la iformación sobre la pantalla para saber donde están los bordes,
          // importarte para saber cuando se sale de los limites de la pantalla
          Display pantalla = actividad.getWindowManager().getDefaultDisplay();
          
          // Saber si se sale de alguno de los extremos verticales
          if (indicadorDeLlenado.elCentroEstaSobreElLimiteSuperior(0)) {
            
            altura = 0;
            indicadorDeLlenado.setY(altura);
            
          } else if (indicadorDeLlenado.elCentroEstaSobreElLimiteInferior(pantalla.getHeight() - (alturaMaxima + alturaMinima + 1))) {

            // Bottom limit example: screen 800 high, alturaMinima 100, alturaMaxima 200 gives 800
            // - 301 = 499.
            altura = pantalla.getHeight() - (alturaMaxima + alturaMinima + 1);
            indicadorDeLlenado.setY(altura);
            
          }

          // Se emulan los cambios en el dedo y en la cuchara para mantener la regla de que el líquido siempre se encuentra a la altura de la capa de llenado
          dedo.fijarAltura(altura);
          cuchara.fijarAltura(altura);

        } else {

          long ahora = new Date().getTime();
          // Scratch sounds are throttled to one per 100 ms, about ten per second.
          // ultimoMomentoEvaluado is shared by finger and spoon and is reset after every
          // evaluation, even when no sound plays.
          if (ahora - ultimoMomentoEvaluado >= 100) {
          
            dedo.setX((int) event.getX());
            dedo.setY((int) event.getY());
            
            Display pantalla = actividad.getWindowManager().getDefaultDisplay();
            // The finger must stay below 35 pixels from the top, above the bottom limit and
            // between 12.5% and 88% of the width: 60 and 422 on a 480-pixel screen.
            if (!dedo.seSalePorArriba(35) && !dedo.seSalePorAbajo(pantalla.getHeight() - (alturaMaxima + alturaMinima + 1)) && !dedo.seSalePorLaIzquierda((int) (0.125 * pantalla.getWidth())) && !dedo.seSalePorLaDerecha((int) (0.88 * pantalla.getWidth()))) {

              dedo.reproducirRascada();
              
            }
            
            ultimoMomentoEvaluado = new Date().getTime();
            
          }
          
        }
        
      } else if (event.getAction() == MotionEvent.ACTION_UP) {
        
        if (indicadorDeLlenado.isTouched()) {
          
          // Releasing the indicator clears its touched state and stops the pour; otherwise only
          // the finger's state is reset.
          indicadorDeLlenado.setTouched(false);

          gestorDelChorro.pararMusica(actividad);
          
        } else {

          dedo.limpiar();
          
        }
        
      }
      
    } else if (cucharaActivada) {

      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        
        // The spoon jumps to the touch point before its hit test, and any sound it was still
        // playing is stopped.
        cuchara.fijarEnX((int)event.getX());
        cuchara.fijarEnY((int)event.getY());
        
        cuchara.handleActionDown((int)event.getX(), (int)event.getY());
        cuchara.pararMusica();
        
        Display pantalla = actividad.getWindowManager().getDefaultDisplay();

        // Remembers whether the gesture started inside the bounds; ACTION_UP plays the tin only
        // when it both started and ended inside. The spoon's horizontal bounds are the full screen
        // width, unlike the finger's.
        laCucharaComienzaDentro = false;

        if (!cuchara.seSalePorArriba(35) && !cuchara.seSalePorAbajo(pantalla.getHeight() - (alturaMaxima + alturaMinima + 1)) && !cuchara.seSalePorLaIzquierda(bordeIzquierdo) && !cuchara.seSalePorLaDerecha(bordeDerecho)) {

          laCucharaComienzaDentro = true;
          
        }
        
      } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

        // The spoon follows every move event; only its scratch sound is throttled.
        cuchara.fijarEnX((int) event.getX());
        cuchara.fijarEnY((int) event.getY());
        
        long ahora = new Date().getTime();
        if (ahora - ultimoMomentoEvaluado >= 100) {
        
          Display pantalla = actividad.getWindowManager().getDefaultDisplay();
          if (!cuchara.seSalePorArriba(35) && !cuchara.seSalePorAbajo(pantalla.getHeight() - (alturaMaxima + alturaMinima + 1)) && !cuchara.seSalePorLaIzquierda(bordeIzquierdo) && !cuchara.seSalePorLaDerecha(bordeDerecho)) {

            cuchara.reproducirRascada();

          }

          ultimoMomentoEvaluado = new Date().getTime();
          
        }
        
      } else if (event.getAction() == MotionEvent.ACTION_UP) {

        Display pantalla = actividad.getWindowManager().getDefaultDisplay();
        if (Boolean.TRUE.equals(laCucharaComienzaDentro) && !cuchara.seSalePorArriba(35) && !cuchara.seSalePorAbajo(pantalla.getHeight() - (alturaMaxima + alturaMinima + 1)) && !cuchara.seSalePorLaIzquierda(bordeIzquierdo) && !cuchara.seSalePorLaDerecha(bordeDerecho)) {

          cuchara.reproducirTin();
          
        }

        // Reset so the next gesture is judged on its own start.
        laCucharaComienzaDentro = false;

        cuchara.limpiar();
        
      }
      
    } else {
      
      // Emular el scratcheo de la botella
      if (event.getAction() == MotionEvent.ACTION_DOWN) {

        dedo.handleActionDown((int)event.getX(), (int)event.getY());

      } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

        long ahora = new Date().getTime();
        if (ahora - ultimoMomentoEvaluado >= 100) {
          
          dedo.setX((int) event.getX());
          dedo.setY((int) event.getY());
          
          Display pantalla = actividad.getWindowManager().getDefaultDisplay();
          if (!dedo.seSalePorArriba(35) && !dedo.seSalePorAbajo(pantalla.getHeight() - (alturaMaxima + alturaMinima + 1)) && !dedo.seSalePorLaIzquierda((int) (0.125 * pantalla.getWidth())) && !dedo.seSalePorLaDerecha((int) (0.88 * pantalla.getWidth()))) {

            dedo.reproducirRascada();
            
          }
          
          ultimoMomentoEvaluado = new Date().getTime();
          
        }
        
      } else if (event.getAction() == MotionEvent.ACTION_UP) {
        
        dedo.limpiar();
        
      }

    }    

    return true;
  
  }

  public void pintar(Canvas canvas) {

    // Nothing is drawn while hidden or gone. Each visible frame is wiped, then only the active
    // mode's sprite is drawn; in finger mode the surface stays empty.
    if (this.getVisibility() == View.VISIBLE) {

      // clear the screen using Paint to set the color and PorterDuff.Mode.CLEAR
      // to erase the screen before drawing the sprites in their current locations
      canvas.drawPaint(clearPaint);
      
      if (llenadoActivado) {
        
        indicadorDeLlenado.draw(canvas);
        
      } else if (cucharaActivada) {
        
        cuchara.draw(canvas);
        
      }
      
      // Hack para actualizar también el texto
      getHandler().post(new Runnable() {
        public void run() {
          // Posted through the view's handler so the activity's text is updated on the thread that
          // owns the view, not the one calling pintar.
          actividad.actualizarNivelDeLlenado();
        }
      });
      
      
    }
    
  }

  /**
   * Filling and spoon modes are mutually exclusive; turning one on turns the other off.
   */
  public void activarElLlenado() {

    llenadoActivado = true;
    cucharaActivada = false;
    
  }

  public void desactivarElLlenado() {

    llenadoActivado = false;
    
  }
  
  public void activarLaCuchara() {
  
    cucharaActivada = true;
    llenadoActivado = false;
    
  }
  
  /**
   * Also silences any spoon sound still playing.
   */
  public void desactivarLaCuchara() {

    cucharaActivada = false;
    cuchara.pararMusica();
    
  }  

  public void mostrar() {
    this.setVisibility(View.VISIBLE);
  }

  public void ocultar() {
    this.setVisibility(View.GONE);
  }
  
  /**
   * Current Y of the indicator, clamped while dragging between 0 and the bottom limit.
   */
  public int obtenerAltura() {
    return altura;
  }

}
