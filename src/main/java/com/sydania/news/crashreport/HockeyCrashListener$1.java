package com.sydania.news.crashreport;
