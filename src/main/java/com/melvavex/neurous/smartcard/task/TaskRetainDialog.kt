package com.melvavex.neurous.smartcard.task
