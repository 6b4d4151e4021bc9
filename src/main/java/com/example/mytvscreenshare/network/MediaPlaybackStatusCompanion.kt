package com.example.mytvscreenshare.network
