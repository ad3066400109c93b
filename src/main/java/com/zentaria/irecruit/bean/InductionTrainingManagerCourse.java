package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class InductionTrainingManagerCourse implements Serializable {
}
