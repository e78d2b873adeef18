package com.fenbebex.monomusic.musica;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.fenbebex.monomusic.R;

/**
 * Plays the villancico resource in a loop.
 */
public class GestorDelVillancico extends AbstractGestorDeLaMusica {
	private static final long serialVersionUID = -5877707495222642552L;
	
	protected MediaPlayer reproductor;
	
	@Override
	protected int obtenerIdDeLaMusica() {
		return R.raw.villancico;
	}

	@Override
	protected boolean ponerEnBucle() {
		return true;
	}
	
	protected void start() {		
		// Each start releases the previous MediaPlayer and creates a new one.
		pause();
		try {
			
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
			// A player that is playing gets paused; any player, even one that finished, is released.
			if ( this.reproductor != null) { 
				if (this.reproductor.isPlaying()) {
					this.reproductor.pause();
				}
				this.reproductor.release();
				this.reproductor = null;
			}
		} catch (Exception e) {
			Toast t = Toast.makeText(contexto, R.string.errorArranqueMusica, Toast.LENGTH_LONG);
			t.show();
		}		
	}	
}
