package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class InductionTrainingCourse implements Serializable {
}
