package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class Area implements Serializable {
}
