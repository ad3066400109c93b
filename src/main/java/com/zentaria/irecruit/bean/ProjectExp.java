package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class ProjectExp implements Serializable {
}
