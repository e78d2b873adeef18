package com.fenbebex.monomusic.modelo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;

import com.fenbebex.monomusic.Juego;
import com.fenbebex.monomusic.R;

/**
 * Capa que pinta el líquido de la botella desde la altura del indicador de llenado hasta el
 * límite inferior de la zona de juego.
 */
public class CapaDeLlenado extends View implements ISurfaceView {

	private final Juego actividad;
	
	private final Bitmap sombraDeLlenado;
	
	// Alturas de la cabecera y del pie, como en PanelDeJuego
	private int alturaMinima;
	private int alturaMaxima;
	
	public CapaDeLlenado(Context contexto, AttributeSet attrs) {
		super(contexto, attrs);
		
		this.actividad = (Juego) contexto;
		this.sombraDeLlenado = BitmapFactory.decodeResource(getResources(), R.drawable.sombra_de_llenado);
	}
	
	public void fijarDimensiones(int alturaMinima, int alturaMaxima) {
		this.alturaMinima = alturaMinima;
		this.alturaMaxima = alturaMaxima;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		pintar(canvas);
	}

	/**
	 * El líquido llega hasta el mismo límite inferior que usa PanelDeJuego.
	 */
	public void pintar(Canvas canvas) {
		final Display pantalla = this.actividad.getWindowManager().getDefaultDisplay();
		final int limiteInferior = pantalla.getHeight() - (this.alturaMaxima + this.alturaMinima + 1);
		
		canvas.drawBitmap(this.sombraDeLlenado, null, new Rect(0, this.actividad.obtenerAltura(), getWidth(), limiteInferior), null);
	}

	public void mostrar() {
		this.setVisibility(View.VISIBLE);
	}

	public void ocultar() {
		this.setVisibility(View.GONE);
	}
	
}
