package ru.lifemart.android.network.service

/** The Faster Payments System's QR service. This part of the app calls no endpoint of it. */
interface SbpService
