package com.zalrofen.models

/** Wraps a value that may be null, so that it can travel through Rx streams. */
class Optional<T>(val data: T?)
