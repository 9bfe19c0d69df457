/*
 * Rows live in the shared _data list. Every change method mutates that list and then calls
 * notifyDataSetChanged so the list redraws. getView delegates to getRealView, which returns null
 * in this class. For removeItem and modifyItem, the item lookup falls back from equals to a
 * reflective getId comparison.
 */
package com.solveno.ewgt.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：数据放在 _data，子类在 getRealView 中绑定每一行。
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ListBaseAdapter extends BaseAdapter {

	protected ArrayList _data = new ArrayList();

	public int getDataSize() {
		return _data.size();
	}

	@Override
	public int getCount() {
		return getDataSize();
	}

	/** 越界（如列表头、尾）时返回 null */
	@Override
	public Object getItem(int position) {
		if (position >= 0 && position < _data.size()) {
			return _data.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void addData(List data) {
		if (data != null) {
			_data.addAll(data);
		}
		// This notifies even when data is null, which just redraws the same rows.
		notifyDataSetChanged();
	}

	public void addItem(Object obj) {
		_data.add(obj);
		notifyDataSetChanged();
	}

	public void removeItem(Object obj) {
		int index = indexOf(obj);
		if (index >= 0) {
			// Removal is by index, so only the first match goes; an item that is absent leaves the
			// list unchanged.
			_data.remove(index);
		}
		notifyDataSetChanged();
	}

	/** 用 obj 替换列表中同一条目（相等或 id 相同） */
	public void modifyItem(Object obj) {
		int index = indexOf(obj);
		if (index >= 0) {
			_data.set(index, obj);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		_data.clear();
		notifyDataSetChanged();
	}

	/**
	 * 条目位置：先按 equals 找，找不到再按 getId() 相同找（编辑页传回的是新对象）。
	 */
	private int indexOf(Object obj) {
		int index = _data.indexOf(obj);
		// A null obj stops here: indexOf(null) finds a null element or returns -1, and getId is
		// never tried on null.
		if (index >= 0 || obj == null) {
			return index;
		}
		Object id = getId(obj);
		if (id == null) {
			return -1;
		}
		for (int i = 0; i < _data.size(); i++) {
			Object item = _data.get(i);
			// The exact same class is required. For example, if the list holds an item whose
			// getId() returns 7, an edited copy with id 7 that is not equals still matches at that
			// item's index.
			if (item != null && item.getClass() == obj.getClass() && id.equals(getId(item))) {
				return i;
			}
		}
		return -1;
	}

	// Looks up a public no-argument getId by reflection. Any failure, such as no such method or an
	// exception thrown inside it, yields null, which indexOf treats as having no id.
	private static Object getId(Object obj) {
		try {
			Method method = obj.getClass().getMethod("getId");
			return method.invoke(obj);
		} catch (Exception e) {
			return null;
		}
	}

	protected LayoutInflater getLayoutInflater(Context context) {
		return LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getRealView(position, convertView, parent);
	}

	protected View getRealView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
