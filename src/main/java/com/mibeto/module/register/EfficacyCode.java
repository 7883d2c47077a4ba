package com.mibeto.module.register;

import com.mibeto.module.BaseModule;

//验证的 Model
public class EfficacyCode extends BaseModule {
}
