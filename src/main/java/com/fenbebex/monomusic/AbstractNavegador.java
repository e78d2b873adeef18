/*
 * Shows a web page inside an injected WebView and slides the screen away whenever the user leaves
 * it. onCreate keeps a reference to the activity and calls cargarURLEnElNavegador. That method
 * loads the address the subclass gives through obtenerURLDelElemento and ties a spinner dialog to
 * the WebChromeClient progress callbacks and the WebViewClient error callback. Pausing, stopping
 * and the back and menu keys all go through cerrar. cerrar plays an exit animation on pantalla and
 * calls finish() only when that animation ends. Subclasses may override the two methods that
 * return the dialog's title and message resource ids.
 */
package com.fenbebex.monomusic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public abstract class AbstractNavegador extends RoboActivity {
	
	/**
	 * Static, so one params object is shared by every instance: full width, its own height,
	 * anchored to the bottom of the content frame.
	 */
	protected static final FrameLayout.LayoutParams ZOOM_PARAMS =
		new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
									 FrameLayout.LayoutParams.WRAP_CONTENT,
									 Gravity.BOTTOM);

	/**
	 * Lets the anonymous WebViewClient below use the activity as the Toast context without
	 * qualifying the outer class.
	 */
	protected Activity actividad;

	/**
	 * cargarURLEnElNavegador uses this view directly, so a content view holding this id must
	 * already be set when onCreate reaches that call.
	 */
	@InjectView(R.id.navegador_navegador)
	protected WebView navegador;
	
	@InjectView(R.id.navegador)
	protected RelativeLayout pantalla;

	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.actividad = this;

		// savedInstanceState is not handed to the WebView, so each creation loads the page again
		// from the start.
		this.cargarURLEnElNavegador();
	}

	
	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen only starts the exit animation; the activity finishes later, from the
		// animation's end callback.
		this.cerrar(null);
	}
	
	
	@Override
	public void onStop() {
		super.onStop();
		this.cerrar(null);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and menu are consumed, so true is returned and the page closes; every other key
		// goes to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			this.cerrar(null);
		}
		else if(keyCode == KeyEvent.KEYCODE_MENU) {
			this.cerrar(null);
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
		
		return true;
	}
	

	@SuppressLint("SetJavaScriptEnabled")
	protected void cargarURLEnElNavegador() {    			
		// Set before loadUrl, so scripts run from the first page that loads.
		this.navegador.getSettings().setJavaScriptEnabled(true);
		this.navegador.loadUrl(this.obtenerURLDelElemento());

		// Final so that both anonymous clients below share it; it is not shown here but on the
		// first progress callback.
		final ProgressDialog barraDeProgreso = new ProgressDialog(this);
		barraDeProgreso.setTitle(this.obtenerTituloDeLaBarraDeProgreso());
		barraDeProgreso.setMessage(this.getResources().getString(this.obtenerMensajeDeLaBarraDeProgreso()));
		barraDeProgreso.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Not cancelable by the user, so it closes only at progress 100, on a load error, or while
		// the activity is finishing.
		barraDeProgreso.setCancelable(false);

		final FrameLayout contenido = (FrameLayout)this.getWindow().getDecorView().findViewById(android.R.id.content);        
		final View zoom = this.navegador.getZoomControls();
		// Attached to the window content and then hidden, so the controls take no space. Newer
		// WebViews have no such controls and give null.
		if (zoom != null) {
			contenido.addView(zoom, ZOOM_PARAMS);				
			zoom.setVisibility(View.GONE);
		}

		this.navegador.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
				// Only URLs containing that substring get the superclass decision; every other URL
				// returns false and keeps loading in this WebView.
				if(url.contains("google"))
					return super.shouldOverrideUrlLoading(view, url);
				else
					return false;
			}

			@Override
			public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) { 
			    // The page stays as it is; the user only sees a long toast and the dialog is
			    // closed if it is open.
			    Toast.makeText(actividad, "Se ha producido un error al cargar la página. Por favor, vuelva a intentarlo en unos momentos.", Toast.LENGTH_LONG).show();
			    if(barraDeProgreso.isShowing()) {
			    	barraDeProgreso.dismiss();
			    }
			}
		});
		this.navegador.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(final WebView view, final int progress) {
				// show() runs on every progress update, so the dialog reappears for each new load
				// and only closes at 100, or once the page is closing.
				if(!AbstractNavegador.this.isFinishing()) {
					barraDeProgreso.show();
				}

				if((progress == 100 || AbstractNavegador.this.isFinishing()) && barraDeProgreso.isShowing()) {
					barraDeProgreso.dismiss();					
				}
			}
		});
	}

	 
	/**
	 * The unused View parameter lets a layout bind this as a click handler; the other callers in
	 * this file pass null.
	 */
	public void cerrar(final View imagen) {						
        final Animation salida =
        	AnimationUtils.loadAnimation(this, R.anim.animated_activity_slide_bottom_out);
        
        salida.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationRepeat(final Animation animation) { }

			
			@Override
			public void onAnimationStart(final Animation animation) { }

			
			@Override
			public void onAnimationEnd(final Animation animation) {
				AbstractNavegador.this.finish();				
			}        	
        });
        
		this.pantalla.startAnimation(salida);		
	}	
	
	
	/**
	 * Both methods return string resource ids, not text; setTitle and getString resolve them.
	 */
	protected int obtenerTituloDeLaBarraDeProgreso() {
		return R.string.web_titulo_barra_de_progreso;
	}
	
	
	protected int obtenerMensajeDeLaBarraDeProgreso() {
		return R.string.web_texto_barra_de_progreso;
	}

	
	/**
	 * Called once from cargarURLEnElNavegador on each creation and passed straight to loadUrl.
	 */
	protected abstract String obtenerURLDelElemento();
}
