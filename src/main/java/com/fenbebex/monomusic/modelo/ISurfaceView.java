package com.fenbebex.monomusic.modelo;

import android.graphics.Canvas;

/**
 * El interfaz que tienen que implementar todas las vistas de la actividad se llama ISurfaceView
 * 
 * Esta actividad pintará la vista activa, también llamada surfaceView en cada momento
 */
public interface ISurfaceView {

	/**
	 * Draws this view on the canvas; the activity paints only the active view.
	 */
	public void pintar(Canvas canvas);

	public void mostrar();
	
	public void ocultar();
		  
}
