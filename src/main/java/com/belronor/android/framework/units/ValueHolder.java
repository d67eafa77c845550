/*
 * A mutable box holding one public value of any type, null until set.
 */
package com.belronor.android.framework.units;

public class ValueHolder<T> {

	public T value;
}
