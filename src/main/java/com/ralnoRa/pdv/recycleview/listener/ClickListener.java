package com.ralnoRa.pdv.recycleview.listener;

import android.view.View;

/**
 * Callback for list item clicks, given the clicked view and its position.
 */
public interface ClickListener {
 
	/**
	 * Recebe o evento de click.
	 * @param view - View clicada
	 * @param position - posição clicada
	 */
    void onClick(View view, int position);
}
