#!/usr/bin/env python3
"""Builds src/main/assets/TZZY.db, the plain-SQLite sample question bank (sample questions only).

Run from the project root: python3 src/main/sql/make_tzzy_db.py
Column positions follow QuizDatabase's readers: 3-option tables (10 columns), 4-option tables (11) and the
mode-6 table (13). Answers: a letter; ✔ / ✘; letters joined by 、. One subject per mode and shape holds enough
rows for a full mock exam (modes 1-5: 30 type 1 + 70 type 2; mode 6: 50 type 1 + 50 type 2 + 10 type 3).
"""
import base64, os, sqlite3, struct, zlib

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'assets', 'TZZY.db')


def png():  # an 8x8 blue square, for the one question with an image
    row = b'\0' + b'\x15\x65\xc0' * 8
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    return base64.b64encode(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', 8, 8, 8, 2, 0, 0, 0))
                            + chunk(b'IDAT', zlib.compress(row * 8)) + chunk(b'IEND', b'')).decode()


IMG = 'sample.jpg=' + png()
THREE = ['电工作业']
FOUR = ['烟花爆竹安全作业', '安全生产行政执法人员', '生产经营单位主要负责人', '生产经营单位安全管理人员', '安全生产监管证']
SUBJECTS = [('电工作业', '低压电工作业'), ('烟花爆竹安全作业', '烟花爆竹储存作业'),
            ('安全生产行政执法人员', '安全生产行政执法（监察）人员'), ('生产经营单位主要负责人', '金属非金属矿山（露天矿山）'),
            ('生产经营单位安全管理人员', '金属非金属矿山（露天矿山）'), ('安全生产监管证', '安全生产监管证')]
TZSB = ('特种设备作业人员', '特种设备安全管理', '特种设备安全管理')  # the first card's first chapter


def single(n, options):  # type 1: the right option moves round A, B, C(, D)
    right = n % options
    opts = ['正确做法%d' % n if i == right else '错误做法%d%s' % (n, chr(65 + i)) for i in range(options)]
    return ['示例单选题%d：下列哪一项是正确做法？' % n, ''] + opts + [chr(65 + right), 1]


def judge(n, options):  # type 2: ✔ on even numbers, ✘ on odd ones
    return ['示例判断题%d：这是一句%s的陈述。' % (n, '正确' if n % 2 == 0 else '错误'), ''] + [''] * options \
        + ['✔' if n % 2 == 0 else '✘', 2]


def multi(n):  # type 3: two or three right letters
    answer = ['A、C', 'B、D', 'A、B、D'][n % 3]
    opts = ['%s做法%d%s' % ('正确' if chr(65 + i) in answer else '错误', n, chr(65 + i)) for i in range(4)]
    return ['示例多选题%d：下列哪些是正确做法？' % n, ''] + opts + [answer, 3]


if os.path.exists(OUT):
    os.remove(OUT)
db = sqlite3.connect(OUT)
for t in THREE:
    db.execute('CREATE TABLE %s (_id INTEGER PRIMARY KEY AUTOINCREMENT, PartName TEXT, Extra TEXT, Question TEXT,'
               ' Question_img TEXT, A TEXT, B TEXT, C TEXT, Answer TEXT, Type INTEGER)' % t)
for t in FOUR:
    db.execute('CREATE TABLE %s (_id INTEGER PRIMARY KEY AUTOINCREMENT, PartName TEXT, Extra TEXT, Question TEXT,'
               ' Question_img TEXT, A TEXT, B TEXT, C TEXT, D TEXT, Answer TEXT, Type INTEGER)' % t)
db.execute('CREATE TABLE %s (_id INTEGER PRIMARY KEY AUTOINCREMENT, PartName TEXT, ChapterName TEXT, Extra1 TEXT,'
           ' Extra2 TEXT, Question TEXT, Question_img TEXT, A TEXT, B TEXT, C TEXT, D TEXT, Answer TEXT,'
           ' Type INTEGER)' % TZSB[0])
for table, part in SUBJECTS:
    options = 3 if table in THREE else 4
    rows = [single(n, options) for n in range(1, 31)] + [judge(n, options) for n in range(1, 71)]
    if table == '电工作业':
        rows[0][1] = rows[30][1] = IMG  # one single-choice and one true/false question with an image
    for r in rows:
        db.execute('INSERT INTO %s VALUES (NULL, ?, NULL%s)' % (table, ', ?' * len(r)), [part] + r)
rows = [single(n, 4) for n in range(1, 51)] + [judge(n, 4) for n in range(1, 51)] + [multi(n) for n in range(1, 11)]
for r in rows:
    db.execute('INSERT INTO %s VALUES (NULL, ?, ?, NULL, NULL, %s)' % (TZSB[0], ', '.join('?' * len(r))),
               list(TZSB[1:]) + r)
db.commit()
db.close()
