package com.valratia.user.bean;

import java.io.Serializable;

public class EvalPlanBean implements Serializable {
}
