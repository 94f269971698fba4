CREATE TABLE paragraphs (id INTEGER PRIMARY KEY, name TEXT NOT NULL, pict TEXT NOT NULL);
CREATE TABLE articles (id INTEGER PRIMARY KEY, paragraph_id INTEGER NOT NULL REFERENCES paragraphs (id),
    title TEXT NOT NULL, text TEXT NOT NULL);
INSERT INTO paragraphs VALUES (1, 'News', 'paragraph_news'), (2, 'Science', 'paragraph_science'),
    (3, 'Travel', 'paragraph_travel');
INSERT INTO articles VALUES
    (1, 1, 'Harbour bridge opens', 'file:///android_asset/articles/1.html'),
    (2, 1, 'Town library extends its hours', 'file:///android_asset/articles/2.html'),
    (3, 2, 'Why the sky is blue', 'file:///android_asset/articles/3.html'),
    (4, 2, 'How bees find home', 'file:///android_asset/articles/4.html'),
    (5, 2, 'Ice that burns', 'file:///android_asset/articles/5.html'),
    (6, 3, 'Three days on the coast road', 'file:///android_asset/articles/6.html'),
    (7, 3, 'Packing light', 'file:///android_asset/articles/7.html');
