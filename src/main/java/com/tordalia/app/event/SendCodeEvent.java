package com.tordalia.app.event;

/** A verification code was sent; the code page starts its countdown. */
public class SendCodeEvent {
}
