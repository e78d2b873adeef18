/*
 * Contract for music managers, each call taking the Context to use; it extends Serializable so
 * implementations can be serialized.
 */
package com.fenbebex.monomusic.musica;

import android.content.Context;

import java.io.Serializable;

public interface IGestorDeLaMusica extends Serializable {
		
	public void habilitarMusica(Context contexto);

	public boolean modificarEstadoDeLaMusica(Context contexto);
	
	public void encenderMusica(Context contexto);

	public void pararMusica(Context contexto);
	
}
