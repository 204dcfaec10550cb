package com.zalrofen.models

import java.io.Serializable

/** Read and written through CurbsideJsonAdapter. */
class Curbside(var vehicle: Vehicle? = null) : Serializable
