/*
 * Shows MenuItems in a ListView inside a focusable PopupWindow anchored below a view, and dims the
 * activity's window while it is open. Builder-style setters choose icons, dimming, animation, size
 * and a highlighted row before showAsDropDown is called. Those flags are read when rows are drawn
 * or the popup is shown, so changes apply at the next redraw or show. A tapped row closes the
 * popup first and then hands its position to the listener, and every dismissal restores full
 * window opacity.
 */
package com.sylera.method.menu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltelix.categoryId_1.R;

import java.util.List;

/**
 * Menu items in a popup list below a view; a pick closes it and goes to the listener.
 */
public class DropDownMenu {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position);
	}

	private Activity activity;
	private PopupWindow popupWindow;
	private ArrayAdapter<MenuItem> adapter;
	/**
	 * Read in getView; false draws every row without its icon.
	 */
	private boolean showIcon = true;
	private boolean dimBackground = true;
	/**
	 * When false, showAsDropDown clears the animation each time, including one given to
	 * setAnimationStyle.
	 */
	private boolean needAnimationStyle = true;
	private boolean checkItem = true;
	/**
	 * -1 means no row is highlighted.
	 */
	private int checkedPosition = -1;
	private OnMenuItemClickListener listener;

	public DropDownMenu(Activity activity) {
		this.activity = activity;
		// Each row is the platform's single-line TextView, refilled and recoloured on every
		// getView call.
		adapter = new ArrayAdapter<MenuItem>(activity, android.R.layout.simple_list_item_1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				MenuItem item = getItem(position);
				view.setText(item.text);
				// An icon id of 0 places no drawable on the left.
				view.setCompoundDrawablesWithIntrinsicBounds(showIcon ? item.icon : 0, 0, 0, 0);
				// The checked row gets blue2 only while checkItem is on; every other row gets
				// nightBackground.
				view.setTextColor(getContext().getResources().getColor(
						checkItem && position == checkedPosition ? R.color.blue2 : R.color.nightBackground));
				return view;
			}
		};
		ListView listView = new ListView(activity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Closed before the listener runs, so onDismiss has already restored the window
				// opacity by then.
				popupWindow.dismiss();
				if (listener != null) {
					listener.onMenuItemClick(position);
				}
			}
		});
		// The last argument makes the popup focusable, so it takes input while shown.
		popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// with a background, a touch outside the list closes it
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Runs on every close, whether by a row tap, an outside touch or back, so the dim
				// never outlasts the popup.
				setBackgroundAlpha(1f);
			}
		});
	}

	public DropDownMenu setHeight(int height) {
		popupWindow.setHeight(height);
		return this;
	}

	public DropDownMenu setWidth(int width) {
		popupWindow.setWidth(width);
		return this;
	}

	public DropDownMenu showIcon(boolean showIcon) {
		this.showIcon = showIcon;
		return this;
	}

	public DropDownMenu dimBackground(boolean dimBackground) {
		this.dimBackground = dimBackground;
		return this;
	}

	public DropDownMenu needAnimationStyle(boolean needAnimationStyle) {
		this.needAnimationStyle = needAnimationStyle;
		return this;
	}

	public DropDownMenu setAnimationStyle(int animationStyle) {
		popupWindow.setAnimationStyle(animationStyle);
		return this;
	}

	public DropDownMenu addMenuList(List<MenuItem> list) {
		// Appends to the rows already present; adding the same list twice shows its items twice.
		adapter.addAll(list);
		return this;
	}

	public DropDownMenu isCheckItem(boolean checkItem) {
		this.checkItem = checkItem;
		return this;
	}

	public DropDownMenu setCheckItem(int position) {
		checkedPosition = position;
		// Redraws the rows so a new highlight shows even while the popup is open.
		adapter.notifyDataSetChanged();
		return this;
	}

	public DropDownMenu setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.listener = listener;
		return this;
	}

	public void showAsDropDown(View anchor, int xoff, int yoff) {
		if (!needAnimationStyle) {
			// A style of 0 means the popup appears without animation.
			popupWindow.setAnimationStyle(0);
		}
		if (dimBackground) {
			// 0.7 leaves the window at 70% opacity until onDismiss sets it back to 1.
			setBackgroundAlpha(0.7f);
		}
		popupWindow.showAsDropDown(anchor, xoff, yoff);
	}

	private void setBackgroundAlpha(float alpha) {
		// Changes the attributes of the whole activity window, not only the anchor view.
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = alpha;
		activity.getWindow().setAttributes(params);
	}
}
