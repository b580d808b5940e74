package com.prinotec.waterpal.module.login

/** The login dialog the Me tab and the remove-ads screen open: the one in the build, app.login.LoginDialog. */
typealias WeixinLoginAlert = app.login.LoginDialog
