package com.fenbebex.monomusic.mail;

/**
 * Un correo para compartir la aplicación: el asunto, el texto en HTML y la cabecera con la que se
 * elige la aplicación de correo.
 */
public class Correo {

	private String asunto;
	private String texto;
	private String cabecera;
	
	public String getAsunto() {
		return asunto;
	}
	
	public void setAsunto(String asunto) {
		this.asunto = asunto;
	}
	
	public String getTexto() {
		return texto;
	}
	
	public void setTexto(String texto) {
		this.texto = texto;
	}
	
	public String getCabecera() {
		return cabecera;
	}
	
	public void setCabecera(String cabecera) {
		this.cabecera = cabecera;
	}
	
}
