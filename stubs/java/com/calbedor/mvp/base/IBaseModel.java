package com.calbedor.mvp.base;

/** Stand-in for the host MVP library's model marker. */
public interface IBaseModel {
}
