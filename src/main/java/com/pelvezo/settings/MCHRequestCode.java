package com.pelvezo.settings;

public class MCHRequestCode {
}
