/*
 * Navigator screen on the navegador layout that returns, from obtenerURLDelElemento, a fixed
 * Twitter tweet-intent address carrying the app link and a prefilled message.
 */
package com.fenbebex.monomusic;

import roboguice.inject.ContentView;

@ContentView(R.layout.navegador)
public class WebTwitter extends AbstractNavegador {

  /**
   * The text parameter is stored already percent-encoded so it stays a valid query value.
   */
  private static final String URL_TWITTER = "http://twitter.com/intent/tweet?url=http://play.google.com/store/apps/details?id=com.fenbebex.monomusic&text=Ya%20tengo%20%23Monomusic%2C%20Versi%C3%B3n%202.0:%20la%20app%20para%20tocar%20la%20botella%20de%20an%C3%ADs%20en%20el%20m%C3%B3vil,%20ahora%20con%20cuchara!";
  
  @Override
  protected String obtenerURLDelElemento() {
    return URL_TWITTER;
  }

}
