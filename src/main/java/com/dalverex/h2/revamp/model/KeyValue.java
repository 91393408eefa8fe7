/*
 * Holds a string key and a value of any type, and both can be replaced after construction.
 */
package com.dalverex.h2.revamp.model;

import java.io.Serializable;

/**
 * A generic key value pair DTO
 */
public class KeyValue<T> implements Serializable, Cloneable {

  private String key;
  private T value;

  public KeyValue(String key, T value) {
    this.value = value;
    this.key = key;
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public T getValue() {
    return value;
  }

  public void setValue(T value) {
    this.value = value;
  }

  /**
   * This is a shallow copy: the clone refers to the same value object as the original.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
}
