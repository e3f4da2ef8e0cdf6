package com.prirotro.util;

public interface CallBack {
	abstract void response();
}
