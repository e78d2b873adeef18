package com.fenbebex.monomusic.modelo;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.Serializable;

/**
 * Indicador de llenado de la botella que se va modificando con la interacción del usuario
 * 
 */
public class IndicadorDeLlenado implements Serializable {
	private static final long serialVersionUID = -5694685052599701707L;
	
	/**
	 * Imagen del indicador
	 */
	private Bitmap indicador;
	
	/**
	 * centro de la imagen
	 */
	private int x;
	private int y;
	
	/**
	 * Computed once from the bitmap at the first hit test, and kept even if setIndicador later
	 * changes the image.
	 */
	private Integer mitadDeLaAnchuraDeLaImagen;
	private Integer mitadDeLaAlturaDeLaImagen;
		
	private boolean touched;
	
	/**
	 * @param indicador Imagen con la que se representa el indicador
	 * @param x Ancho donde se situa el centro del indicador en la pantalla
	 * @param y Alto donde se situa el centro del indicador en la pantalla
	 */
	public IndicadorDeLlenado(Bitmap indicador, int x, int y) {
		super();
		
		this.indicador = indicador;
		this.x = x;
		this.y = y;
	}

	/**
	 * @return the indicador
	 */
	public Bitmap getIndicador() {
		return indicador;
	}

	/**
	 * @param indicador the indicador to set
	 */
	public void setIndicador(Bitmap indicador) {
		this.indicador = indicador;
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
	 * Obtiene si está siendo tocado
	 * 
	 * @return Si está siendo tocado
	 */
	public boolean isTouched() {
		return touched;
	}

	/**
	 * Fija el nuevo estado de tocado
	 * 
	 * @param touched Nuevo estado para si se ha pulsado o no
	 */
	public void setTouched(boolean touched) {
		this.touched = touched;
	}
	
	public void draw(Canvas canvas) {
        // x and y are the centre, so the top-left corner is offset by half the bitmap size. For
        // example, a 100x60 image at (200,300) is drawn from (150,270).
        canvas.drawBitmap(this.indicador, x - (this.indicador.getWidth() / 2), y - (this.indicador.getHeight() / 2), null);
    }

	public void handleActionDown(int eventX, int eventY) {
		
		// A press outside the image resets touched to false, so each press decides it afresh.
		if (	pulsaDentroDeLaImagenEnHorizontal(eventX) 
			&&  pulsaDentroDeLaImagenEnVertical(eventY) ) 
		{
			setTouched(true);
		} else {
			setTouched(false);
		}
    }
	
	public Boolean pulsaDentroDeLaImagenEnHorizontal(int eventX) {
		
		if (this.mitadDeLaAnchuraDeLaImagen == null) {
		    this.mitadDeLaAnchuraDeLaImagen = (int) (this.indicador.getWidth() * 0.5);
		}
		
		// Both edges are inclusive. For example, a width of 101 gives a half of 50, so hits span
		// x-50 to x+50.
		return  (eventX >= (x -  this.mitadDeLaAnchuraDeLaImagen) && eventX <= (x + this.mitadDeLaAnchuraDeLaImagen) )
				? Boolean.TRUE : Boolean.FALSE;
	}
	
	public Boolean pulsaDentroDeLaImagenEnVertical(int eventY) {
		
		if (this.mitadDeLaAlturaDeLaImagen == null) {
		    this.mitadDeLaAlturaDeLaImagen = (int) (this.indicador.getHeight() * 0.5);
		}
		
		return  (eventY >= (y -  this.mitadDeLaAlturaDeLaImagen) && eventY <= (y + this.mitadDeLaAlturaDeLaImagen) )
			? Boolean.TRUE : Boolean.FALSE;
	}
	
	/**
	 * 
	 * @param y identifica el límite superior
	 * @return Boolean.TRUE si el centro de la imagen está por arriba de la variable y
	 */
	public Boolean elCentroEstaSobreElLimiteSuperior(int y) {
		// The comparison is inclusive, so a centre exactly on the limit counts as over it.
		return (this.y <= y) ? Boolean.TRUE : Boolean.FALSE;
	}

	/** 
	 * @param y identifica el límite inferior
	 * @return Boolean.TRUE si el centro de la imagen está por abajo de la variable y
	 */
	public Boolean elCentroEstaSobreElLimiteInferior(int y) {
		return (this.y >= y) ? Boolean.TRUE : Boolean.FALSE;
	}

}
