/*
 * Holds one row of the traffic map settings list: a title, a lookup key, a row type and a
 * selection flag. Both equality and hashing ignore letter case in the key, so keys that differ
 * only in case match in sets and maps.
 */
package com.sydania.news.fragment;

class TrafficMapSetting
{
	String title;
	String key;
	int type;
	boolean selected;

	public TrafficMapSetting(String title, String key, int type, boolean selected)
	{
		this.title = title;
		this.key = key;
		this.type = type;
		this.selected = selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public void toggleSelected()
	{
		this.selected = !this.selected;
	}

	@Override
	public boolean equals(Object o)
	{
		return o != null && key.equalsIgnoreCase(((TrafficMapSetting) o).key);
	}

	@Override
	public int hashCode()
	{
		int h = 0;
		for (int i = 0; i < key.length(); i++)
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(key.charAt(i)));
		return h;
	}
}
