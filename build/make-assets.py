#!/usr/bin/env python3
# Writes src/main/assets/alquran.db and words.db from the text files in build/assets/, and copies
# the bundled fonts from the machine's Debian font packages. Run from anywhere: python3 build/make-assets.py
import os, shutil, sqlite3

BUILD = os.path.dirname(os.path.abspath(__file__))
ASSETS = os.path.join(BUILD, '..', 'src', 'main', 'assets')

# First ayat of each of the 30 paras; a surah's para is the one its first ayat is in.
PARA_STARTS = [(1, 1), (2, 142), (2, 253), (3, 93), (4, 24), (4, 148), (5, 82), (6, 111), (7, 88), (8, 41),
               (9, 93), (11, 6), (12, 53), (15, 1), (17, 1), (18, 75), (21, 1), (23, 1), (25, 21), (27, 56),
               (29, 46), (33, 31), (36, 28), (39, 32), (41, 47), (46, 1), (51, 31), (58, 1), (67, 1), (78, 1)]
TYPES = {'M': 'মাক্কী', 'D': 'মাদানী', '': ''}

FONTS = {  # asset path: font of a Debian package (fonts-noto-core, fonts-lohit-beng-bengali, fonts-dejavu-core)
    'fonts/bangla/kalpurush.ttf': '/usr/share/fonts/truetype/noto/NotoSansBengali-Regular.ttf',
    'kalpurush.ttf': '/usr/share/fonts/truetype/noto/NotoSansBengali-Regular.ttf',
    'fonts/bangla/solaimanlipi.ttf': '/usr/share/fonts/truetype/lohit-bengali/Lohit-Bengali.ttf',
    'fonts/arabic/Al_Qalam_Kolkata_Qurani_font.ttf': '/usr/share/fonts/truetype/noto/NotoNaskhArabic-Regular.ttf',
    'Simditor.ttf': '/usr/share/fonts/truetype/dejavu/DejaVuSansMono.ttf',
}

AYAT_COLUMNS = ('_ayat_surah_index_number', '_ayat_number_start', '_ayat_number_end',
                '_ayat_arabic_description', '_ayat_bangla_description')


def rows(name):
    with open(os.path.join(BUILD, 'assets', name), encoding='utf-8') as f:
        return [line.rstrip('\n').split('|') for line in f if line.strip() and not line.startswith('#')]


def time(ms):  # the form TimeHelper.getTimeFromString reads: HH:mm:ss.SSS and two more digits
    return '%02d:%02d:%02d.%03d00' % (ms // 3600000, ms // 60000 % 60, ms // 1000 % 60, ms % 1000)


def new_db(name, version, schema):
    path = os.path.join(ASSETS, name)
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.executescript(schema)
    db.execute('PRAGMA user_version = %d' % version)
    return db


def make_alquran():
    db = new_db('alquran.db', 24, '''
        CREATE TABLE _table_surah (_surah_index_number INTEGER, _surah_name_bn TEXT, _surah_total_ayat INTEGER,
            _surah_total_ruku INTEGER, _surah_para_number INTEGER, _surah_type TEXT, _surah_pdf TEXT,
            _surah_mix_audio TEXT);
        CREATE TABLE _table_ayats (_ayat_surah_index_number INTEGER, _ayat_number_start INTEGER,
            _ayat_number_end INTEGER, _ayat_arabic_description TEXT, _ayat_bangla_description TEXT,
            _ayat_arabic_start_time TEXT, _ayat_arabic_end_time TEXT, _ayat_bangla_start_time TEXT,
            _ayat_bangla_end_time TEXT, ayat_surah_name TEXT, _sisder_ayat TEXT, _ayat_tags TEXT);
        CREATE VIRTUAL TABLE _table_ayats_fts USING fts4 (_ayat_surah_index_number, _ayat_number_start,
            _ayat_number_end, _ayat_arabic_description, _ayat_bangla_description);''')
    names = {}
    for index, ayats, rukus, kind, name in rows('surahs.txt'):
        s = int(index)
        names[s] = name
        article = kind == ''
        para = 0 if article else sum(1 for p in PARA_STARTS if p <= (s, 1))
        audio = '[]' if article else '["%03d.mp3"]' % s
        db.execute('INSERT INTO _table_surah VALUES (?, ?, ?, ?, ?, ?, ?, ?)',
                   (s, name, int(ayats), int(rukus), para, TYPES[kind], '', audio))
    position = {}
    for surah, start, end, arabic in rows('ayats.txt'):
        s, a, b = int(surah), int(start), int(end)
        if s in (0, 115, 116):
            bangla, times = names[s], [time(0)] * 4
        else:
            # A plain label, no translation: "সূরা 2 (আল বাকারা), আয়াত 255"
            bangla = 'সূরা %d (%s), আয়াত %s' % (s, names[s], start if a == b else '%d-%d' % (a, b))
            # One 10 s slot per row of the surah's audio: Arabic 4 s, then Bangla 5 s
            t = 1000 + 10000 * position.get(s, 0)
            times = [time(t), time(t + 4000), time(t + 4000), time(t + 9000)]
        position[s] = position.get(s, 0) + 1
        db.execute('INSERT INTO _table_ayats VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)',
                   (s, a, b, arabic, bangla, *times, names[s], '', ''))
    db.execute('INSERT INTO _table_ayats_fts SELECT %s FROM _table_ayats' % ', '.join(AYAT_COLUMNS))
    db.commit()
    db.execute('VACUUM')
    db.close()


def make_words():
    db = new_db('words.db', 1, 'CREATE TABLE words (letter TEXT, words TEXT);')
    db.executemany('INSERT INTO words VALUES (?, ?)', rows('words.txt'))
    db.commit()
    db.close()


def copy_fonts():
    for asset, source in FONTS.items():
        target = os.path.join(ASSETS, asset)
        os.makedirs(os.path.dirname(target), exist_ok=True)
        shutil.copyfile(source, target)


os.makedirs(ASSETS, exist_ok=True)
make_alquran()
make_words()
copy_fonts()
