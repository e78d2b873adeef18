package com.fenbebex.monomusic.modelo;

import android.view.Display;

import com.fenbebex.monomusic.Juego;
import com.fenbebex.monomusic.PanelDeJuego;
import com.fenbebex.monomusic.R;
import com.fenbebex.monomusic.SelectorDeLaBotella;
import com.fenbebex.monomusic.musica.GestorDelSonidoDeLaRascada;

import java.io.Serializable;

/**
 * Este objeto maneja un dedo del usuario sobre la botella selectora
 * 
 */
public class Dedo implements Serializable {
	private static final long serialVersionUID = -5694685052599701707L;
	
	private final Juego actividad;
	
	private int x;
	private int y;
	
	/**
	 * Altura del último punto pinchado sobre el indicador.
	 */
	private Integer ultimaAlturaPinchada;	
	
	private final GestorDelSonidoDeLaRascada gestorDelSonido;
	
	/**
	 * Nivel de llenado sobre el que se está en este momento
	 */
	private PanelDeJuego.NIVELES_DE_LLENADO nivelDeLlenado;
	
	/**
	 * Crea el dedo con su propio gestor del sonido de la rascada.
	 */
	public Dedo(Juego activity) {
		super();
		this.actividad = activity;
		this.gestorDelSonido = new GestorDelSonidoDeLaRascada(activity);		
	}	
	
	/**
	 * @return the x
	 */
	public int getX() {
		return x;
	}

	/**
	 * @param x the x to set
	 */
	public void setX(int x) {
		this.x = x;
	}

	/**
	 * @return the y
	 */
	public int getY() {
		return y;
	}

	/**
	 * @param y the y to set
	 */
	public void setY(int y) {
		this.y = y;
	}
	
	/**
	 * Stores the touch-down height as the reference for reproducirRascada. It must run before
	 * reproducirRascada, which unboxes this value.
	 */
	public void handleActionDown(int eventX, int eventY) {
		this.ultimaAlturaPinchada = eventY;
    }	

	/**
	 * After clearing, reproducirRascada needs a new handleActionDown first, since the reference
	 * height is null.
	 */
	public void limpiar() {
		this.ultimaAlturaPinchada = null;
	}
	
	/**
	 * 
	 * @param x identifica el límite izquierdo
	 * @return Boolean.TRUE si el dedo está a la izquierda de la variable x o sobre ella
	 */
	public Boolean seSalePorLaIzquierda(int x) {
		return (this.x <= x) ? Boolean.TRUE : Boolean.FALSE;
	}

	/**
	 * 
	 * @param x identifica el límite derecho
	 * @return Boolean.TRUE si el dedo está a la derecha de la variable x o sobre ella
	 */
	public Boolean seSalePorLaDerecha(int x) {
		return (this.x >= x) ? Boolean.TRUE : Boolean.FALSE;
	}

	/**
	 * 
	 * @param y identifica el límite superior
	 * @return Boolean.TRUE si el dedo está por arriba de la variable y o sobre ella
	 */
	public Boolean seSalePorArriba(int y) {
		return (this.y <= y) ? Boolean.TRUE : Boolean.FALSE;
	}

	/**
	 * 
	 * @param y identifica el límite inferior
	 * @return Boolean.TRUE si el dedo está por abajo de la variable y o sobre ella
	 */
	public Boolean seSalePorAbajo(int y) {
		return (this.y >= y) ? Boolean.TRUE : Boolean.FALSE;
	}
	
	public void reproducirRascada() {
		
		// Defaults to NIVEL_1 so a pair of sounds is loaded before the first rascada plays.
		if (this.nivelDeLlenado == null) {
			fijarNivelDeLlenado(PanelDeJuego.NIVELES_DE_LLENADO.NIVEL_1);
		}
		
		Display display = this.actividad.getWindowManager().getDefaultDisplay();
		// The threshold is 10% of the display height. For example, a 1280 px high display gives
		// 128 px, and smaller moves make no sound.
		int pixelesParaMarcarDiferencias=(int) (0.1*display.getHeight());
		
		if ( Math.abs(this.y - this.ultimaAlturaPinchada)>pixelesParaMarcarDiferencias ) {
			// Screen y grows downward, so a larger y means the finger moved down and plays the
			// bajada.
			if (this.y > this.ultimaAlturaPinchada) {
				this.gestorDelSonido.reproducirBajada();
			}else if (this.y < this.ultimaAlturaPinchada) {
				this.gestorDelSonido.reproducirSubida();
			}
			// The reference moves only after a sound plays, so small moves add up until they pass
			// the threshold.
			this.ultimaAlturaPinchada = this.y;
		}
	}

	public void fijarNivelDeLlenado(PanelDeJuego.NIVELES_DE_LLENADO nivel) {
		
		// Sounds are reloaded only when the level changes, because each fijarSonidos call loads
		// two new samples into the pool.
		if (this.nivelDeLlenado == null || !this.nivelDeLlenado.equals(nivel) ) {

			// The sound pair depends on both the level and the bottle type. A bottle type other
			// than SECO or DULCE leaves the current sounds unchanged.
			switch (nivel) {
				case NIVEL_1:
					switch (actividad.obtenerTipoDeBotella()) {
						case SECO:
							this.gestorDelSonido.fijarSonidos(R.raw.seco_subida_1, R.raw.seco_bajada_1);
							break;
						case DULCE:
							this.gestorDelSonido.fijarSonidos(R.raw.dulce_subida_1, R.raw.dulce_bajada_1);
							break;							
					}
					break;
				case NIVEL_2:
					switch (actividad.obtenerTipoDeBotella()) {
						case SECO:
							this.gestorDelSonido.fijarSonidos(R.raw.seco_subida_2, R.raw.seco_bajada_2);
							break;
						case DULCE:
							this.gestorDelSonido.fijarSonidos(R.raw.dulce_subida_2, R.raw.dulce_bajada_2);
							break;							
					}				
					break;
				case NIVEL_3:
					switch (actividad.obtenerTipoDeBotella()) {
						case SECO:
							this.gestorDelSonido.fijarSonidos(R.raw.seco_subida_3, R.raw.seco_bajada_3);
							break;
						case DULCE:
							this.gestorDelSonido.fijarSonidos(R.raw.dulce_subida_3, R.raw.dulce_bajada_3);
							break;							
					}				
					break;
				case NIVEL_4:
					switch (actividad.obtenerTipoDeBotella()) {
						case SECO:
							this.gestorDelSonido.fijarSonidos(R.raw.seco_subida_4, R.raw.seco_bajada_4);
							break;
						case DULCE:
							this.gestorDelSonido.fijarSonidos(R.raw.dulce_subida_4, R.raw.dulce_bajada_4);
							break;							
					}				
					break;				
			}
		}
		
		this.nivelDeLlenado = nivel;

	}

	/**
	 * Maps y to a fraction of the display height. Bounds are inclusive, so exactly 0.25 is
	 * NIVEL_1. For example, y=600 on a 1280 px display gives 0.47, which is NIVEL_2.
	 */
	public void fijarAltura(int y) {
		 
		Display display = this.actividad.getWindowManager().getDefaultDisplay();
		double nivelAlto=0.25;
		double nivelMedio=0.50;
		double nivelBajo=0.75;
		float pct = ((float)y) / ((float)display.getHeight());
		
		if (pct<=nivelAlto) {
			fijarNivelDeLlenado(PanelDeJuego.NIVELES_DE_LLENADO.NIVEL_1);
		} else if (pct<=nivelMedio) {
			fijarNivelDeLlenado(PanelDeJuego.NIVELES_DE_LLENADO.NIVEL_2);
		} else if (pct<=nivelBajo) {		
			fijarNivelDeLlenado(PanelDeJuego.NIVELES_DE_LLENADO.NIVEL_3);
		} else {								
			fijarNivelDeLlenado(PanelDeJuego.NIVELES_DE_LLENADO.NIVEL_4);
		}
	}		
	
}
