package com.zentaria.irecruit.agent.bean;

import java.io.Serializable;

public class PreRegisterJobBean implements Serializable {
}
