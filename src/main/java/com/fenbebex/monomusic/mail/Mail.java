package com.fenbebex.monomusic.mail;

import android.content.Context;
import android.content.Intent;
import android.text.Html;

/**
 * Entrega el correo a las aplicaciones de correo del teléfono; la aplicación no envía nada.
 */
public final class Mail {

	private Mail() { }
	
	/**
	 * El texto va como HTML para que el enlace a la tienda siga siendo un enlace.
	 */
	public static void enviar(final Context contexto, final Correo correo) {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/html");
		intent.putExtra(Intent.EXTRA_SUBJECT, correo.getAsunto());
		intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(correo.getTexto()));
		
		contexto.startActivity(Intent.createChooser(intent, correo.getCabecera()));
	}
	
}
