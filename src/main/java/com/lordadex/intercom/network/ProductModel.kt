package com.lordadex.intercom.network

/**
 * An entry of a public profile's "products" list. The app reads none of its fields.
 */
class ProductModel
