package com.fenbebex.monomusic.musica;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;
import android.widget.Toast;

import com.fenbebex.monomusic.R;

/**
 * El sonido a utilizar se carga 1 para la subida y el 2 para la bajada.
 * 
 */
public class GestorDelSonidoDeLaRascada extends AbstractGestorDeLaMusica {
	private static final long serialVersionUID = -5877707495222642552L;
	
	public static final int SONIDO_SUBIDA = 1;
	public static final int SONIDO_BAJADA = 2;
	
	private final SoundPool poolDeSonidos;
	/**
	 * Maps SONIDO_SUBIDA and SONIDO_BAJADA to pool sample ids; fijarSonidos fills it.
	 */
	private final SparseIntArray soundPoolMap;
	private int idDelSonido;
	/**
	 * Id del flujo que devuelve el poolDeSonidos al reproducir en start; pause lo detiene.
	 */
	private int idDelFlujo;
	
	/**
	 * En la rascada se utiliza el poolDeSonidos en vez del reproductor que utilizan las otras.
	 * Por ello sólo se arrancará una única vez la música después cada sonido podrá ser reproducido directamente varias veces.
	 * Utilizaremos el identificadorDelSonido para almacenar el id del sonido que le asigna el poolDeSonidos a cada sonido.
	 */
	private Integer identificadorDelSonido;
	
	public GestorDelSonidoDeLaRascada(Context contexto) {		
		// The pool allows at most two streams at once, one for subida and one for bajada.
		super();
		this.contexto = contexto;
		this.poolDeSonidos = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		this.soundPoolMap = new SparseIntArray();
	}
	
	@Override
	protected int obtenerIdDeLaMusica() {
		return this.idDelSonido;
	}

	@Override
	protected boolean ponerEnBucle() {
		return false;
	}
	
	public void reproducirSubida() {
		reproducir(SONIDO_SUBIDA);
	}
	
	public void reproducirBajada() {
		reproducir(SONIDO_BAJADA);
	}

	public void reproducir(int idDelSonido) {
		// The key is also the priority, so bajada (2) outranks subida (1) when both streams are
		// busy. Each obtenerVolumen call raises the stream volume again.
		this.poolDeSonidos.play(this.soundPoolMap.get(idDelSonido), obtenerVolumen(), obtenerVolumen(), idDelSonido, 0, 1f);
	}
	
	@Override
	public void encenderMusica(Context contexto) {
		
		this.contexto = contexto;
		
		if (!this.musicaActivada) {
			start();
			musicaActivada = true;
		}
	}

	@Override
	public void pararMusica(Context contexto) {
		
		this.contexto = contexto;
		
		if (this.musicaActivada) {
			pause();
			musicaActivada = false;
		}		
	}	

	protected void start() {		
		try {
			//Sólo puede ser cargado una vez el resource
			if (this.identificadorDelSonido == null) {
				// Loaded only once; later starts replay the same pool sample.
				this.identificadorDelSonido = this.poolDeSonidos.load(this.contexto, obtenerIdDeLaMusica(), 1);
			}
			
			float currentVolume = obtenerVolumen();
			
			this.idDelFlujo = this.poolDeSonidos.play(this.identificadorDelSonido, currentVolume, currentVolume, SONIDO_SUBIDA, 0, 1f);
			
		} catch (Exception e) {
			Toast t = Toast.makeText(contexto, R.string.errorArranqueMusica, Toast.LENGTH_LONG);
			t.show();
		}    
	}
	
	protected void pause() {
		try {
			// If start never ran, the stream id is 0 and nothing is paused.
			this.poolDeSonidos.pause(this.idDelFlujo);
		} catch (Exception e) {
			Toast t = Toast.makeText(contexto, R.string.errorArranqueMusica, Toast.LENGTH_LONG);
			t.show();
		}		
	}
	
	//El resource 1 es sonido de subida y el 2 sonido de bajada.
	public void fijarSonidos(int sonidoSubida, int sonidoBajada) {
		// Each call loads two new samples into the pool and replaces the mapped ids. start loads
		// the subida, which it plays with the subida's priority (1).
		this.idDelSonido = sonidoSubida;
		this.soundPoolMap.put(SONIDO_SUBIDA , this.poolDeSonidos.load(this.contexto, sonidoSubida, 1));
		this.soundPoolMap.put(SONIDO_BAJADA , this.poolDeSonidos.load(this.contexto, sonidoBajada, 1));
	}	
}
