package com.fenbebex.monomusic.musica;

import android.content.Context;
import android.media.AudioManager;

/**
 * Holds the on/off state, which starts off. Subclasses supply the resource, looping, start and
 * pause.
 */
public abstract class AbstractGestorDeLaMusica implements IGestorDeLaMusica {
	private static final long serialVersionUID = -5877707495222642552L;
	
	protected Context contexto;
	
	/**
	 * Esta variable contiene el estado de activación de la música de fondo.
	 */
	protected Boolean musicaActivada = Boolean.FALSE;

	/**
	 * Indica si queremos poner en modo loop el sonido
	 * @return true si el sonido se repite en bucle
	 */
	protected abstract boolean ponerEnBucle();
	
	protected abstract void pause() ;
	
	protected abstract void start();
	
	protected abstract int obtenerIdDeLaMusica();
	
	/**
	 * Applies the current state without changing it, and stores the context that start and pause
	 * use.
	 */
	public void habilitarMusica(Context contexto) {
		
		this.contexto = contexto;
		
		pararOArrancarMusica();
	}
	
	public boolean modificarEstadoDeLaMusica(Context contexto) {
		
		this.contexto = contexto;
		
		// Flips the state first, then starts or pauses to match it.
		this.musicaActivada = (musicaActivada) ? Boolean.FALSE : Boolean.TRUE;
			
		pararOArrancarMusica();	
		
		return this.musicaActivada;
		
	}
	
	/**
	 * Sube el volumen de la música al máximo y lo devuelve; 0 si no hay servicio de audio.
	 */
	protected float obtenerVolumen() {
		
		float currentVolume = 0;
		
		try {			
			// Raises the system music stream to its maximum and returns that maximum index, not a
			// 0–1 fraction. Without the audio service it returns 0; if only raising the stream
			// fails, the maximum is still returned.
			final AudioManager mgrAudio = (AudioManager) this.contexto.getSystemService(Context.AUDIO_SERVICE);

			int maxAudioVolume = mgrAudio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

			currentVolume = maxAudioVolume;

			mgrAudio.setStreamVolume(AudioManager.STREAM_MUSIC, maxAudioVolume, AudioManager.FLAG_VIBRATE);
		} catch (Exception e) {
		}  
		return currentVolume;
	}	

	/**
	 * Toggles only when off, so repeated calls do not start the music again.
	 */
	public void encenderMusica(Context contexto) {
		if (!this.musicaActivada) {
			modificarEstadoDeLaMusica(contexto);
		}
	}

	public void pararMusica(Context contexto) {
		if (this.musicaActivada) {
			modificarEstadoDeLaMusica(contexto);
		}		
	}
	
	protected void pararOArrancarMusica() {
		if (musicaActivada) {
			start();
		}else {
			pause();
		}
	}

}
