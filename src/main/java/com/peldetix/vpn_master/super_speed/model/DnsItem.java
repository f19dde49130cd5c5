/*
 * Holds a server's display name and address text, both fixed once built, plus one mutable field,
 * selected, which the list toggles and DnsAdapter reads to choose a row's colours.
 */
package com.peldetix.vpn_master.super_speed.model;

/**
 * One DNS server of the list: byUser marks the ones the user added, which can be deleted.
 */
public class DnsItem
{

	private final String name;
	private final String value;
	private final boolean byUser;
	private boolean selected;

	public DnsItem(String name, String value, boolean byUser, boolean selected) {
		this.name = name;
		this.value = value;
		this.byUser = byUser;
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public boolean isByUser() {
		return byUser;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
