/*
 * Navigator screen on the navegador layout whose only own logic returns one fixed address
 * constant.
 */
package com.fenbebex.monomusic;

import roboguice.inject.ContentView;

@ContentView(R.layout.navegador)
public class WebAnis extends AbstractNavegador {

  private static final String URL_SECRETOS = "http://www.licoreria.example";

  @Override
  protected String obtenerURLDelElemento() {
    return URL_SECRETOS;
  }

}
