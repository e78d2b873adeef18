package com.fenbebex.monomusic.musica;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.fenbebex.monomusic.R;

/**
 * Plays the cuchara resource once, without looping.
 */
public class GestorDelTonoDeLaCuchara extends AbstractGestorDeLaMusica {
	private static final long serialVersionUID = -5877707495222642552L;
	
	protected MediaPlayer reproductor;
	
	@Override
	protected int obtenerIdDeLaMusica() {
		return R.raw.cuchara;
	}

	@Override
	protected boolean ponerEnBucle() {
		return false;
	}
	
	protected void start() {		
		try {
			
			// Each start creates a new MediaPlayer; pause releases the one that is playing.
			this.reproductor = MediaPlayer.create(contexto, obtenerIdDeLaMusica());
			
			float currentVolume = obtenerVolumen();
			
			// The value given here is the stream's maximum volume index from obtenerVolumen.
			this.reproductor.setVolume(currentVolume, currentVolume);
			   
			this.reproductor.setLooping(ponerEnBucle());
			this.reproductor.start();
		} catch (Exception e) {
			Toast t = Toast.makeText(contexto, R.string.errorArranqueMusica, Toast.LENGTH_LONG);
			t.show();
		}    
	}
	
	protected void pause() {
		try {
			// Only a player that is playing gets paused and released.
			if ( this.reproductor != null && this.reproductor.isPlaying()) { 
				this.reproductor.pause();
				this.reproductor.release();
			}
		} catch (Exception e) {
			Toast t = Toast.makeText(contexto, R.string.errorArranqueMusica, Toast.LENGTH_LONG);
			t.show();
		}		
	}
	
}
