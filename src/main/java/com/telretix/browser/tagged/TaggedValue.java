/*
 * Pairs an int key with a value of any type; the key-only constructor leaves the value null.
 */
package com.telretix.browser.tagged;

/**
 *  对象填充标签类
 */
public class TaggedValue<T>{

	private int key;
	private T value;
	
	public TaggedValue(int key){
		this.key = key;
	}
	
	public TaggedValue(int key,T value){
		this.key = key;
		this.value = value;
	}

	public int getKey() {
		return key;
	}

	public T getValue() {
		return value;
	}
}
