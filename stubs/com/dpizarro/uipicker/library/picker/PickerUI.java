// Stand-in for UIPicker's PickerUI, which no registry serves: a list that slides in from the bottom,
// shows the chosen item in the centre colour and tells the listener of a choice. A tap chooses, in
// place of the wheel's scroll; there is no blur.
package com.dpizarro.uipicker.library.picker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class PickerUI extends ListView {

	public interface PickerUIItemClickListener {
		void onItemClickPickerUI(int which, int position, String valueResult);
	}

	private PickerUIItemClickListener listener;
	private int colorTextCenter;
	private int colorTextNoCenter;
	private boolean autoDismiss;
	private int chosen = -1;

	public PickerUI(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(GONE);
		setOnItemClickListener((parent, view, position, id) -> {
			chosen = position;
			invalidateViews();
			if (listener != null) {
				listener.onItemClickPickerUI(getId(), position, (String) getItemAtPosition(position));
			}
			if (autoDismiss) {
				slide();
			}
		});
	}

	public void setItems(Context context, List<String> items) {
		setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setGravity(Gravity.CENTER);
				view.setTextColor(position == chosen ? colorTextCenter : colorTextNoCenter);
				return view;
			}
		});
	}

	public void setBackgroundColorPanel(int color) {
		setBackgroundColor(color);
	}

	public void setColorTextCenter(int color) {
		colorTextCenter = color;
	}

	public void setColorTextNoCenter(int color) {
		colorTextNoCenter = color;
	}

	public void setLinesColor(int color) {
		setDivider(new ColorDrawable(color));
		setDividerHeight(1);
	}

	public void setUseBlur(boolean useBlur) {
	}

	public void setAutoDismiss(boolean autoDismiss) {
		this.autoDismiss = autoDismiss;
	}

	/** A tap is the only way to choose here. */
	public void setItemsClickables(boolean clickable) {
	}

	public void setOnClickItemPickerUIListener(PickerUIItemClickListener listener) {
		this.listener = listener;
	}

	public void slide() {
		slide(0);
	}

	/** Slides in showing the item at position, or out. */
	public void slide(int position) {
		boolean in = getVisibility() != VISIBLE;
		setSelection(position);
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, in ? 1 : 0, Animation.RELATIVE_TO_SELF, in ? 0 : 1);
		animation.setDuration(300);
		startAnimation(animation);
		setVisibility(in ? VISIBLE : GONE);
	}
}
