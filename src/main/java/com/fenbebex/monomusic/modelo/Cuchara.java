package com.fenbebex.monomusic.modelo;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.fenbebex.monomusic.Juego;
import com.fenbebex.monomusic.musica.GestorDelTonoDeLaCuchara;
import com.fenbebex.monomusic.musica.IGestorDeLaMusica;

/**
 * La cuchara es un dedo con imagen: rasca la botella igual que el dedo y además suena a lata
 * cuando se suelta.
 */
public class Cuchara extends Dedo {
	private static final long serialVersionUID = 2374815305728496014L;
	
	private final Juego actividad;
	
	/**
	 * Imagen de la cuchara
	 */
	private final Bitmap cuchara;
	
	private final IGestorDeLaMusica gestorDelTono = new GestorDelTonoDeLaCuchara();
	
	/**
	 * @param cuchara Imagen con la que se representa la cuchara
	 * @param x Ancho donde se situa el centro de la cuchara en la pantalla
	 * @param y Alto donde se situa el centro de la cuchara en la pantalla
	 */
	public Cuchara(Bitmap cuchara, int x, int y, Juego activity) {
		super(activity);
		
		this.actividad = activity;
		this.cuchara = cuchara;
		setX(x);
		setY(y);
	}

	/**
	 * @return la imagen de la cuchara
	 */
	public Bitmap getCuchara() {
		return cuchara;
	}
	
	public void fijarEnX(int x) {
		setX(x);
	}
	
	public void fijarEnY(int y) {
		setY(y);
	}
	
	/**
	 * Como el indicador de llenado, x e y son el centro de la imagen.
	 */
	public void draw(Canvas canvas) {
		canvas.drawBitmap(this.cuchara, getX() - (this.cuchara.getWidth() / 2), getY() - (this.cuchara.getHeight() / 2), null);
	}
	
	/**
	 * Suena una vez; hasta que no se llame a pararMusica no vuelve a sonar.
	 */
	public void reproducirTin() {
		this.gestorDelTono.encenderMusica(this.actividad);
	}
	
	public void pararMusica() {
		this.gestorDelTono.pararMusica(this.actividad);
	}
	
}
