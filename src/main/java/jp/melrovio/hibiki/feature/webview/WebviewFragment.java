/*
 * Shows one web page inside a fragment, taking the URL, title and tag from its arguments, and
 * keeps back, forward and reload buttons in step with the WebView's history. onCreateView reads
 * the url and tag, onViewCreated sets up the WebView clients and buttons, and onResume calls
 * loadPage until a first page has finished. The WebViewClient's onPageStarted and onPageFinished
 * switch the buttons through setLoading and refreshButtons. When the page asks for a file, the
 * chrome client keeps the page's callback in a field until onActivityResult hands back the picked
 * image URI.
 */
package jp.melrovio.hibiki.feature.webview;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import jp.melrovio.hibiki.R;
import jp.melrovio.hibiki.di.HibikiUserAgent;
import jp.melrovio.hibiki.utils.Logger;
import jp.melrovio.hibiki.utils.NetworkCheck;

@AndroidEntryPoint
public class WebviewFragment extends Hilt_WebviewFragment {
	
	private static final String TAG = "WebviewFragment";

	private WebView webView = null;
	private static final float DISABLE_ALPHA = 0.3f;
	private View backButton;
	private View nextButton;
	private View reloadButton;
	private View actionbarClose;
	private boolean isLoading = false;
	private boolean isFirstPageLoaded = false;
	private String url;
	private String tag;
	private View view;

	/**
	 * Stores url, title, tag and mode in the argument bundle under WebviewActivity's keys so they
	 * survive fragment recreation; "mode" is not read anywhere in this class.
	 */
	public static final WebviewFragment newInstance(String url, String title, String tag, boolean mode){
		WebviewFragment f = new WebviewFragment();
		Bundle b = new Bundle();
		b.putString(WebviewActivity.INTENT_KEY_URL, url);
		b.putString(WebviewActivity.INTENT_KEY_TITLE, title);
		b.putString(WebviewActivity.INTENT_KEY_TAG, tag);
		b.putBoolean("mode", mode);
		f.setArguments(b);
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Either way attachToRoot is false, so the view is returned unattached and the fragment
        // manager adds it itself.
        if(container != null){
            view = inflater.inflate(R.layout.fragment_webview, container, false);
        }else{
            view = inflater.inflate(R.layout.fragment_webview, null, false);
        }
		url = getArguments().getString(WebviewActivity.INTENT_KEY_URL);
		// tag defaults to "" when absent, so the later TextUtils.equals checks against the numeric
		// tags just come out false.
		tag = getArguments().getString(WebviewActivity.INTENT_KEY_TAG,"");

        Logger.d(TAG, "load url:" + url);
        return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);


        // For these two tags the back/next/reload bar is hidden, but setLoading and refreshButtons
        // still update the hidden buttons.
        if(TextUtils.equals(tag, String.valueOf(WebviewActivity.TAG_PROGRAM))
            || TextUtils.equals(tag, String.valueOf(WebviewActivity.TAG_PASSWORD_REMAINDER))
        ){
			view.findViewById(R.id.webview_controller_container).setVisibility(View.GONE);
		}else{
            view.findViewById(R.id.webview_controller_container).setVisibility(View.VISIBLE);
        }

		String title = getArguments().getString(WebviewActivity.INTENT_KEY_TITLE,"");

		((TextView)view.findViewById(R.id.actionbar_title)).setText(title);

		webView = (WebView) view.findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// The injected hibikiUserAgent string replaces the WebView's default user agent for every
		// request.
		webView.getSettings().setUserAgentString(hibikiUserAgent);

		//リンク押下時に外部ブラウザを起動させないようにする
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				Logger.d(TAG, "overridideUrlLoading: " + url);

				// Returns the default result, false, so the link opens inside this WebView and not
				// in another app.
				return super.shouldOverrideUrlLoading(view, url);
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

				setLoading(true);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				String title = webView.getTitle();
				if(TextUtils.isEmpty(title)){

				}

				// Setting this flag stops onResume from reloading the start URL after the user
				// returns, say, from the file picker.
				isFirstPageLoaded = true;
				// setLoading(false) turns all three buttons on at full alpha, and refreshButtons
				// then dims back and next again when history doesn't allow them, so these two
				// calls must stay in this order.
				setLoading(false);
				refreshButtons();
			}
			@Override
			public void onReceivedSslError(WebView v, final SslErrorHandler handler, SslError error) {
				// The dialog only ever cancels the handler, through OK or the back key, so a page
				// with a certificate error is never shown.
				final AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
				b.setMessage("ssl証明書が正しくないため、ページを開けません");
				b.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.cancel();
					}
				});
				b.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// Checking only ACTION_UP cancels the handler once per back press instead
						// of on both the down and up events.
						if (event.getAction() == KeyEvent.ACTION_UP) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								handler.cancel();
								dialog.dismiss();
								return true;
							}
						}
						return false;
					}
				});
				b.create().show();
			}
		});

		webView.setWebChromeClient(MyWebChromeClient());
		WebViewUtils.INSTANCE.setDarkModeIf(webView);

		backButton = view.findViewById(R.id.browser_back_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackButton();
			}
		});

		nextButton = view.findViewById(R.id.browser_next_button);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNextButton();
			}
		});
		reloadButton = view.findViewById(R.id.browser_reload_button);
		reloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onReloadButton();
			}
		});

		actionbarClose = view.findViewById(R.id.actionbar_close);
		actionbarClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCLoseButton();
			}
		});

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onViewCreated, so the buttons exist; with no history yet, back and next start
		// dimmed and disabled.
		refreshButtons();
	}
	
	@Override
	public void onResume() {
		super.onResume();

		if (!isFirstPageLoaded) {
			loadPage();
		}
	}

	/**
	 * Returns true only when it used the press to go back in page history; for the two tags it
	 * always returns false so the caller handles the press.
	 */
	public boolean onBackPressed() {
		if(TextUtils.equals(tag, String.valueOf(WebviewActivity.TAG_PROGRAM))){
			return false;
		}
        if(TextUtils.equals(tag, String.valueOf(WebviewActivity.TAG_PASSWORD_REMAINDER))){
            return false;
        }
		if(webView != null){
			boolean canGoBack = webView.canGoBack();
			if(canGoBack){
				webView.goBack();
				return true;
			}
		}
		return false;
	}

	private void refreshButtons() {
		if(webView != null) {
			// With no history, canGoBack is false, so the button gets alpha 0.3 and stops taking
			// clicks.
			backButton.setAlpha(webView.canGoBack() ? 1.0f : DISABLE_ALPHA);
			backButton.setEnabled(webView.canGoBack());
			nextButton.setAlpha(webView.canGoForward() ? 1.0f : DISABLE_ALPHA);
			nextButton.setEnabled(webView.canGoForward());
		}
	}

	public void onBackButton(){
		if(webView != null) {
			if (webView.canGoBack()) {
				webView.goBack();
			}
		}
	}
	public void onNextButton(){
		if(webView != null) {
			if (webView.canGoForward()) {
				webView.goForward();
			}
		}
	}
	public void onReloadButton(){
		if(webView != null) {
			// For TAG_PROGRAM, reload goes back to the starting url rather than refreshing
			// whatever page is now shown.
			if(TextUtils.equals(tag, String.valueOf(WebviewActivity.TAG_PROGRAM))) {
				webView.loadUrl(url);
			}else {
				webView.reload();
			}
		}
	}
	public void onCLoseButton(){
		getActivity().finish();
	}
	/**
	 * Disables all three buttons while loading, using the same 0.3 alpha as DISABLE_ALPHA.
	 */
	private void setLoading(boolean loading) {
		view.findViewById(R.id.actionbar_loading).setVisibility(loading ? View.VISIBLE : View.INVISIBLE);

		reloadButton.setAlpha(loading ? 0.3f : 1.0f);
		reloadButton.setEnabled(!loading);
		backButton.setAlpha(loading ? 0.3f : 1.0f);
		backButton.setEnabled(!loading);
		nextButton.setAlpha(loading ? 0.3f : 1.0f);
		nextButton.setEnabled(!loading);
	}
	public void loadPage() {
		// isLoading is only ever set to true, so once a load has started, later calls do nothing;
		// when offline it returns before setting the flag, so the next onResume tries again.
		if (!isLoading) {
			 // ネットワーク接続状態を確認
			if ( ! (NetworkCheck.isConnected(this.getActivity()) )) {

				return;
			}
			
			isLoading = true;
			
		    webView.loadUrl(url);

			// If the page is still below 100 percent progress after 30000 ms, loading is stopped;
			// the null check covers a view that onDestroyView has already torn down.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (webView != null) {
						if (webView.getProgress() < 100) {
							webView.stopLoading();
						}
					}
				}
			}, 30000); // 30秒後に読み込みが終わっていなければ中止する
		}
	}

	/**
	 * 領域を破棄する直前にWebView のリソースを解放する
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removing the client first keeps late page callbacks from reaching setLoading on views
		// that are going away; nulling the field makes the button handlers and the timeout
		// runnable skip their work.
		webView.setWebViewClient(null);
		webView.destroy();
		webView = null;
		
	}

	/**
	 * Both file-chooser paths below start the picker with this request code.
	 */
	public static final int INPUT_FILE_REQUEST_CODE = 10001;
	private ValueCallback<Uri[]> mFilePathCallback;
	private ValueCallback<Uri> mUploadMessage;
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Results for other request codes, or with no pending Uri[] callback, go to the default
		// handling.
		if (requestCode != INPUT_FILE_REQUEST_CODE) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}

		if (mFilePathCallback == null) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}

		// results stays null when the picker was cancelled or returned no data URI, and null is
		// then passed to the WebView as an empty selection.
		Uri[] results = null;
		if (resultCode == Activity.RESULT_OK) {
			String dataString = data.getDataString();
			if (dataString != null) {
				results = new Uri[]{Uri.parse(dataString)};
			}
		}

		if (results == null) {
			mFilePathCallback.onReceiveValue(null);
			mFilePathCallback = null;
		} else {
			mFilePathCallback.onReceiveValue(results);
			mFilePathCallback = null;
		}
	}

	private WebChromeClient MyWebChromeClient(){
		return new WebChromeClient(){
			// These overloads pass "" for the missing arguments down to the three-argument
			// version, which does the work.
			public void openFileChooser(ValueCallback<Uri> uploadFile) {
				openFileChooser(uploadFile, "");
			}

			public void openFileChooser(ValueCallback<Uri> uploadFile,
										String acceptType) {
				openFileChooser(uploadFile, acceptType, "");
			}

			public void openFileChooser(ValueCallback<Uri> uploadFile,
										String acceptType, String capture) {
				// Any earlier callback still waiting is answered with null before the new one
				// replaces it, so each one gets exactly one answer.
				if (mUploadMessage != null) {
					mUploadMessage.onReceiveValue(null);
				}
				mUploadMessage = uploadFile;
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				startActivityForResult(intent, INPUT_FILE_REQUEST_CODE);
			}

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				// As in openFileChooser, a pending callback is answered with null before the new
				// one replaces it.
				if (mFilePathCallback != null) {
					mFilePathCallback.onReceiveValue(null);
				}

				mFilePathCallback = filePathCallback;

				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");

				startActivityForResult(intent, INPUT_FILE_REQUEST_CODE);

				// Returning true tells the WebView the result will come later through
				// filePathCallback, from onActivityResult.
				return true;
			}
		};
	}

	@Inject
	@HibikiUserAgent
	public String hibikiUserAgent;

}
