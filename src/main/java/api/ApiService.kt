package api

/** The shop's API. This part of the app calls no endpoint of it. */
interface ApiService
