package com.flurry.android;

import android.content.Context;
import android.util.Log;

/**
 * Sustituto (stand-in) del SDK de analítica de Flurry, que ningún registro sirve: sólo tiene los
 * miembros que llama la aplicación, anota las sesiones y los eventos en el registro de Android y
 * no envía nada.
 */
public final class FlurryAgent {

	private static final String ETIQUETA = "FlurryAgent";

	private FlurryAgent() { }

	public static void onStartSession(final Context contexto, final String claveDeLaApi) {
		Log.i(ETIQUETA, "Abre la sesión de " + contexto.getClass().getSimpleName());
	}

	public static void onEndSession(final Context contexto) {
		Log.i(ETIQUETA, "Cierra la sesión de " + contexto.getClass().getSimpleName());
	}

	public static void logEvent(final String evento, final boolean cronometrado) {
		Log.i(ETIQUETA, "Evento: " + evento + (cronometrado ? " (cronometrado)" : ""));
	}
}
